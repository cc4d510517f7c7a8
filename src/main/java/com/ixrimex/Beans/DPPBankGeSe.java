/*
 * Bean for one row of the DPPBankList table; DPPBankListDao_Impl binds and reads its four fields
 * through columns of the same spelling.
 */
package com.ixrimex.Beans;

public class DPPBankGeSe {


    /**
     * BankId is the only value the single-row delete matches on.
     */
    private long BankId;
    private String BankName;
    private String IFSCCode;
    private int AccountVerification;

    public DPPBankGeSe() {
    }

    public void setBankId(long bankid){
        this.BankId = bankid;
    }

    public long getBankId(){
        return BankId;
    }

    public void setBankName(String bankname){
        this.BankName = bankname;
    }
    public String getBankName(){
        return BankName;
    }

    public void setIFSCCode(String ifsccode){
        this.IFSCCode = ifsccode;
    }
    public String getIFSCCode(){
        return IFSCCode;
    }

    public void setAccountVerification(int accountVerification){
        this.AccountVerification = accountVerification;
    }
    public int getAccountVerification(){
        return AccountVerification;
    }



    @Override
    public String toString() {
        // The string form is the name alone, or null if it was never set.
        return BankName;
    }
}

/*
 * Plain holder for a bank entry: a long id, a name, an IFSC code and an integer
 * AccountVerification value. toString returns BankName, so converting an entry to text shows its
 * name.
 */
package com.ixrimex.Beans;

public class NPPBankGeSe {
    private long BankId;
    private String BankName;
    private String IFSCCode;
    private int AccountVerification;


    public void setBankId(long BankId)
    {
        this.BankId = BankId;
    }

    public long getBankId()
    {
        return BankId;
    }

    public void setBankName(String BankName)
    {
        this.BankName = BankName;
    }

    public String getBankName()
    {
        return BankName;
    }

    public void setIFSCCode(String IFSCCode)
    {
        this.IFSCCode = IFSCCode;
    }

    public String getIFSCCode()
    {
        return IFSCCode;
    }


    public void setAccountVerification(int AccountVerification)
    {
        this.AccountVerification= AccountVerification;
    }

    public int getAccountVerification()
    {
        return AccountVerification;
    }

    @Override
    public String toString() {
        // Returns null when BankName has not been set.
        return BankName;
    }

}

/*
 * Plain holder for one bank entry: id, name, IFSC code and an int AccountVerification flag. Unlike
 * the beans that start their strings as empty, both strings here are null until set, so a caller
 * that calls string methods on a getter result must set every field first.
 */
package com.ixrimex.dmrcmnmoneytransfer.Beans;

public class DMRCMNBankGeSe {

    private int BankId;
    private String BankName;
    private String IFSCCode;
    private int AccountVerification;

    public DMRCMNBankGeSe() {
    }

    public void setBankId(int bankid) {
        this.BankId = bankid;
    }
    public int getBankId() {
        return BankId;
    }

    public void setBankName(String bankname) {
        this.BankName = bankname;
    }
    public String getBankName() {
        return BankName;
    }

    public void setIFSCCode(String ifsccode) {
        this.IFSCCode = ifsccode;
    }
    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setAccountVerification(int accountVerification) {
        this.AccountVerification = accountVerification;
    }
    public int getAccountVerification() {
        return AccountVerification;
    }
}

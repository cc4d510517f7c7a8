/*
 * Plain bean holding one bank's details: identifiers, names, account type, a master IFSC string, a
 * verification flag and two integer codes. Each field sits behind a getter/setter pair with no
 * validation, and its string form joins the bank name and code.
 */
package com.ixrimex.Beans;

public class BankGeSe {

    private String bankid;
    private String bankcode;
    private String bankname;
    private String acname;
    /**
     * Field is spelled branchame but is only read and written through setBranchName and
     * getBranchName.
     */
    private String branchame;
    private String actype;
    /**
     * Defaults to false and is exposed through setVerification and isVerifyNeed rather than a
     * matching get/set pair.
     */
    private boolean isverifyneed;
    private String masterIFSC;
    /**
     * Both primitive ints default to 0 until a setter is called.
     */
    private int ifsc_status;
    private int channels;

    public BankGeSe() {
    }

    public void setBankId(String bankid){
        this.bankid = bankid;
    }

    public String getBankId(){
        return bankid;
    }

    public void setBankcode(String bankcode){
        this.bankcode = bankcode;
    }
    public String getBankcode(){
        return bankcode;
    }

    public void setBankName(String bankname){
        this.bankname = bankname;
    }
    public String getBankName(){
        return bankname;
    }
    public void setACName(String acname) {
        this.acname = acname;
    }
    public String getACName() {
        return acname;
    }
    public void setBranchName(String branchname){
        this.branchame = branchname;
    }
    public String getBranchName(){
        return branchame;
    }

    public void setACType(String actype){
        this.actype = actype;
    }
    public String getACType(){
        return actype;
    }

    public void setIFSCStatus(int ifsc_status){
        this.ifsc_status = ifsc_status;
    }
    public int getIFSCStatus(){
        return ifsc_status;
    }

    public void setChannels(int channels){
        this.channels = channels;
    }
    public int getChannels(){
        return channels;
    }

    public void setVerification(boolean isverifyneed){
        this.isverifyneed = isverifyneed;
    }
    public boolean isVerifyNeed(){
        return isverifyneed;
    }
    public void setMasterIFSC(String masterIFSC){
        this.masterIFSC = masterIFSC;
    }
    public String getMasterIFSC(){
        return masterIFSC;
    }

    @Override
    public String toString() {
        // A bank named "A" with code "B" prints as "A - B"; an unset field prints as the text
        // null.
        return bankname + " - " + bankcode;
    }
}

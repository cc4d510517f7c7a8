/*
 * Plain holder for one beneficiary returned by a search: name, account number, bank, IFSC code, an
 * API status kept as a String, and the last transaction date. Each field starts as an empty
 * string, so a getter returns null only if a setter was handed null.
 */
package com.ixrimex.dmrcmnmoneytransfer.Beans;

// one beneficiary found by DMR_SearchBeneficiary (BN, BKN, IFS, ACN, VER, LTD)
public class DMRCMNPOLDRecepientDetailGeSe {

    private String r_name = "";
    private String r_acno = "";
    private String r_bank = "";
    private String r_ifsc = "";
    /**
     * The status is a String here, while DMRCMNRecepientDetailGeSe keeps its status as an int, so
     * values cannot be copied from one bean to the other without a conversion.
     */
    private String r_api_status = "";
    private String r_lsttrndate = "";

    public DMRCMNPOLDRecepientDetailGeSe() {
    }

    public void setRecepientName(String recp_name) {
        this.r_name = recp_name;
    }
    public String getRecepientName() {
        return r_name;
    }

    public void setRecepientAcNo(String recp_acno) {
        this.r_acno = recp_acno;
    }
    public String getRecepientAcNo() {
        return r_acno;
    }

    public void setAPIStatus(String recp_api) {
        this.r_api_status = recp_api;
    }
    public String getAPIStatus() {
        return r_api_status;
    }

    public void setRecepientBank(String recp_bank) {
        this.r_bank = recp_bank;
    }
    public String getRecepientBank() {
        return r_bank;
    }

    public void setRecepientIFSC(String recp_ifsc) {
        this.r_ifsc = recp_ifsc;
    }
    public String getRecepientIFSC() {
        return r_ifsc;
    }

    /**
     * The date is stored as the raw text it was given. Nothing here parses or checks its format.
     */
    public void setLsttrndate(String lsttrndate) {
        this.r_lsttrndate = lsttrndate;
    }
    public String getLsttrndate() {
        return r_lsttrndate;
    }
}

/*
 * Holds one beneficiary of the current sender, keeping seven text fields and an int API status. It
 * implements Serializable, and every field is a String or an int, so Java serialization writes the
 * whole object without extra work. None of the fields is transient, so every one of them,
 * including the id and IFSC code, travels with the object.
 */
package com.ixrimex.dmrcmnmoneytransfer.Beans;

import java.io.Serializable;

// a beneficiary of the DMRCMN sender; Serializable because DMRCMNAddRecipient puts the list in an Intent
public class DMRCMNRecepientDetailGeSe implements Serializable {

    /**
     * The String fields start as empty strings and the int as 0, so an object built with only some
     * setters called still serializes and returns non-null values from its getters.
     */
    private String r_no = "";
    private String r_id = "";
    private String r_name = "";
    private String r_acno = "";
    private String r_bank = "";
    private String r_ifsc = "";
    private String r_mobno = "";
    /**
     * The API status is an int defaulting to 0, so a beneficiary whose status was never set can't
     * be told apart from one explicitly set to 0.
     */
    private int r_api_status = 0;

    public DMRCMNRecepientDetailGeSe() {
    }

    /**
     * The recipient number is a String here, while the report bean and CardItem hold the recipient
     * number as a long, so moving it between them needs parsing.
     */
    public void setRecepientNo(String recp_no) {
        this.r_no = recp_no;
    }
    public String getRecepientNo() {
        return r_no;
    }

    public void setRecepientId(String recp_id) {
        this.r_id = recp_id;
    }

    public void setRecepientName(String recp_name) {
        this.r_name = recp_name;
    }
    public String getRecepientName() {
        return r_name;
    }

    public void setRecepientMob(String recp_mob) {
        this.r_mobno = recp_mob;
    }
    public String getRecepientMob() {
        return r_mobno;
    }

    public void setRecepientAcNo(String recp_acno) {
        this.r_acno = recp_acno;
    }
    public String getRecepientAcNo() {
        return r_acno;
    }

    public void setAPIStatus(int recp_api) {
        this.r_api_status = recp_api;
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
}

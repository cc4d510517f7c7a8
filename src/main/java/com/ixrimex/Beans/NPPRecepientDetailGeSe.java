/*
 * Holds one recipient's details as plain mutable fields behind getters and setters, and is
 * Serializable so an instance can pass through Java object serialization. The String fields start
 * as empty strings and the ints at 0, so an unset value reads back as "" or 0 rather than null.
 * avail_bal is the one exception and stays null until setAVAILBAL is called.
 */
package com.ixrimex.Beans;

import java.io.Serializable;

public class NPPRecepientDetailGeSe implements Serializable {
    private String r_no="";
    private String r_id="";
    private String r_name="";
    private String r_acno="";
    private String r_bank="";
    private String r_ifsc="";
    private String r_mobno="";
    /**
     * Plain int with no range check: any value given to setAPIStatus is stored as is.
     */
    private int r_api_status=0;
    private String recp_name="";
    private int recp_nino=0;
    private Long avail_bal;

    public void setRecepientNo(String RecipientNo) {
        this.r_no = RecipientNo;
    }

    public String getRecepientNo() {
        return r_no;
    }

    public void setRecepientId(String RecipientId) {
        this.r_id = RecipientId;
    }

    public String getRecepientId() {
        return r_id;
    }

    public void setRecepientName(String RecipientName) {
        this.r_name = RecipientName;
    }

    public String getRecepientName() {
        return r_name;
    }

    public void setRecepientMob(String RecipientMob) {
        this.r_mobno = RecipientMob;
    }

    public String getRecepientMob() {
        return r_mobno;
    }

    public void setRecepientAcNo(String RecipientAcNo) {
        this.r_acno = RecipientAcNo;
    }

    public String getRecepientAcNo() {
        return r_acno;
    }

    public void setAPIStatus(int APIStatus) {
        this.r_api_status = APIStatus;
    }

    public int getAPIStatus() {
        return r_api_status;
    }

    public void setRecepientBank(String RecipientBank) {
        this.r_bank = RecipientBank;
    }

    public String getRecepientBank() {
        return r_bank;
    }

    public void setRecepientIFSC(String RecipientIFSC) {
        this.r_ifsc = RecipientIFSC;
    }

    public String getRecepientIFSC() {
        return r_ifsc;
    }

    /**
     * Fills recp_name, which is kept apart from r_name set by setRecepientName, so the two can
     * hold different values.
     */
    public void setRECPNAME(String RecipientName) {
        this.recp_name = RecipientName;
    }

    public void setRECPNINO(int RecipientNo) {
        this.recp_nino = RecipientNo;
    }

    /**
     * Boxed Long, so a null argument is accepted and stored.
     */
    public void setAVAILBAL(Long AvailableBalance) {
        this.avail_bal = AvailableBalance;
    }

    /**
     * Lists the seven r_ string fields, each quoted, in this order: number, id, name, mobile,
     * account, bank and IFSC. The API status, recp_ and avail_bal fields are not included.
     */
    @Override
    public String toString() {
        return "Student{" +
                "recp No='" + r_no + '\'' +
                ", recp id='" + r_id + '\'' +
                ", recp Name='" + r_name + '\'' +
                ", recp mob='" + r_mobno + '\'' +
                ", recp acno='" + r_acno + '\'' +
                ", recp bank='" + r_bank + '\'' +
                ", recp ifsc='" + r_ifsc + '\'' +
                '}';
    }
}

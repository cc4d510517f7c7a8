/*
 * Holds one recipient's details as text fields plus an int status, and is Serializable so an
 * instance can be passed where serialized objects are needed. Every text field starts as "", and
 * the status starts at 0.
 */
package com.ixrimex.Beans;

import java.io.Serializable;

public class RDTRecepientDetailGeSe implements Serializable {
    /**
     * Getter names use "Recepient…" while the fields use short r_ prefixes; for example,
     * setRecepientMob writes r_mobno.
     */
    private String r_no = "", r_id = "", r_name = "", r_acno = "", r_bank = "", r_ifsc = "", r_mobno = "";
    /**
     * Stays 0 until setAPIStatus is called.
     */
    private int r_api_status = 0;

    public void setRecepientNo(String Rno) {
        r_no = Rno;
    }

    public String getRecepientNo() {
        return r_no;
    }

    public void setRecepientId(String Rid) {
        r_id = Rid;
    }

    public String getRecepientId() {
        return r_id;
    }

    public void setRecepientName(String RName) {
        r_name = RName;
    }

    public String getRecepientName() {
        return r_name;
    }

    public void setRecepientMob(String MobNo) {
        r_mobno = MobNo;
    }

    public String getRecepientMob() {
        return r_mobno;
    }

    public void setRecepientAcNo(String AcNo) {
        r_acno = AcNo;
    }

    public String getRecepientAcNo() {
        return r_acno;
    }

    public void setAPIStatus(int sts) {
        r_api_status = sts;
    }

    public int getAPIStatus() {
        return r_api_status;
    }

    public void setRecepientBank(String RBic) {
        r_bank = RBic;
    }

    public String getRecepientBank() {
        return r_bank;
    }

    public void setRecepientIFSC(String RIFSC) {
        r_ifsc = RIFSC;
    }

    public String getRecepientIFSC() {
        return r_ifsc;
    }

    @Override
    public String toString() {
        // Lists the seven text fields but not r_api_status, so two objects differing only in
        // status print the same.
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

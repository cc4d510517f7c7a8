/*
 * Carries one top-up request as plain fields, each with a getter and setter, mixing text values,
 * two doubles and one int. Nothing here checks, converts or relates the fields to each other.
 */
package com.ixrimex.Beans;

public class TopupReqListGeSe{


    /**
     * Order and top-up amounts and the order date are stored as text, so callers must parse them
     * before any arithmetic.
     */
    private String ORDERID,ORDERAMT,MEMBERCODE,TOPUPAMT,BANKNAME,PAYMENTMODE,ORDERDATE,WTN,FIRMNAME;
    /**
     * These are the only fractional values; as doubles they default to 0.0 until set.
     */
    private double  DISCPER, DISCRS;
    /**
     * WT is an int defaulting to 0, kept separate from the text field WTN; no code here links the
     * two.
     */
    private int WT;

    public String getFIRMNAME() {
        return FIRMNAME;
    }

    public void setFIRMNAME(String FIRMNAME) {
        this.FIRMNAME = FIRMNAME;
    }



    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String ORDERID) {
        this.ORDERID = ORDERID;
    }

    public String getORDERAMT() {
        return ORDERAMT;
    }

    public void setORDERAMT(String ORDERAMT) {
        this.ORDERAMT = ORDERAMT;
    }

    public String getMEMBERCODE() {
        return MEMBERCODE;
    }

    public void setMEMBERCODE(String MEMBERCODE) {
        this.MEMBERCODE = MEMBERCODE;
    }

    public String getTOPUPAMT() {
        return TOPUPAMT;
    }

    public void setTOPUPAMT(String TOPUPAMT) {
        this.TOPUPAMT = TOPUPAMT;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String BANKNAME) {
        this.BANKNAME = BANKNAME;
    }

    public String getPAYMENTMODE() {
        return PAYMENTMODE;
    }

    public void setPAYMENTMODE(String PAYMENTMODE) {
        this.PAYMENTMODE = PAYMENTMODE;
    }

    public double getDISCPER() {
        return DISCPER;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setDISCPER(double DISCPER) {
        this.DISCPER = DISCPER;
    }

    public double getDISCRS() {
        return DISCRS;
    }

    public void setDISCRS(double DISCRS) {
        this.DISCRS = DISCRS;
    }

    public String getORDERDATE() {
        return ORDERDATE;
    }

    public void setORDERDATE(String ORDERDATE) {
        this.ORDERDATE = ORDERDATE;
    }


    public int getWT() {
        return WT;
    }

    public void setWT(int WT) {
        this.WT = WT;
    }

    public String getWTN() {
        return WTN;
    }

    public void setWTN(String WTN) {
        this.WTN = WTN;
    }
}

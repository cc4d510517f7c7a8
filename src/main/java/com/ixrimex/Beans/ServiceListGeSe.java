/*
 * Holds one row of the ServiceList table as plain fields, each with a getter and setter. The DAO
 * fills it column by column when reading and reads it back through the getters when inserting or
 * deleting; nothing here checks or converts values.
 */
package com.ixrimex.Beans;

public class ServiceListGeSe {
    private String LINK;

    /**
     * Int fields default to 0 and are never null, so a row built without setting them is stored
     * with 0 in those columns.
     */
    private int UB, OPERATORID;

    /**
     * The DAO uses this alone as the key when it deletes a row.
     */
    private String SERVICEID;

    private String SERVICENAME;

    private int SERVICETYPE;

    private int SERVICEMODE;

    private String SMSCODE;

    public String getLINK() {
        return LINK;
    }

    public void setLINK(String LINK) {
        this.LINK = LINK;
    }

    public int getUB() {
        return UB;
    }

    public void setUB(int UB) {
        this.UB = UB;
    }

    public String getSERVICENAME() {
        return SERVICENAME;
    }

    public void setSERVICENAME(String SERVICENAME) {
        this.SERVICENAME = SERVICENAME;
    }

    public String getSMSCODE() {
        return SMSCODE;
    }

    public void setSMSCODE(String SMSCODE) {
        this.SMSCODE = SMSCODE;
    }

    public int getSERVICETYPE() {
        return SERVICETYPE;
    }

    public void setSERVICETYPE(int SERVICETYPE) {
        this.SERVICETYPE = SERVICETYPE;
    }

    public int getSERVICEMODE() {

        return SERVICEMODE;
    }

    public void setSERVICEMODE(int SERVICEMODE) {
        this.SERVICEMODE = SERVICEMODE;
    }

    public int getOPERATORID() {
        return OPERATORID;
    }

    public void setOPERATORID(int OPERATORID) {
        this.OPERATORID = OPERATORID;
    }


    public String getSERVICEID() {
        return SERVICEID;
    }

    public void setSERVICEID(String SERVICEID) {
        this.SERVICEID = SERVICEID;
    }




}

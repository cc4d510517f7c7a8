/*
 * Room entity for the MemberList table, with MEMBERID as primary key and eleven nullable columns
 * exposed through getters and setters. The DAO calls the getters when binding inserts and deletes,
 * and calls the setters when mapping cursor rows. The numeric fields are boxed Doubles, so a
 * stored NULL reads back as null rather than 0.
 */
package com.ixrimex.Beans;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "MemberList")
public class MemberListGeSe {

    /**
     * Primary key: an insert that repeats an existing value aborts, and delete matches on this
     * value alone.
     */
    @PrimaryKey
    private long MEMBERID;
    private String FIRMNAME;
    private String MEMBERNAME;
    private String MOBILENO;
    private String MEMBERCODE;
    /**
     * Being a boxed Double, this field can hold null, which the DAO stores as SQL NULL and reads
     * back as null; the six Double fields below share this behavior.
     */
    private Double DMRBAL;
    private Double BALANCE;
    private Double COMMISSION;
    private Double REFILL;
    private Double RECEIVED;
    private Double DEBIT;
    private Double OUTSTANDING;

    public Double getREFILL() {
        return REFILL;
    }

    public void setREFILL(Double REFILL) {
        this.REFILL = REFILL;
    }

    public Double getRECEIVED() {
        return RECEIVED;
    }

    public void setRECEIVED(Double RECEIVED) {
        this.RECEIVED = RECEIVED;
    }

    public Double getDEBIT() {
        return DEBIT;
    }

    public void setDEBIT(Double DEBIT) {
        this.DEBIT = DEBIT;
    }

    public Double getOUTSTANDING() {
        return OUTSTANDING;
    }

    public void setOUTSTANDING(Double OUTSTANDING) {
        this.OUTSTANDING = OUTSTANDING;
    }


    public long getMEMBERID() {
        return MEMBERID;
    }

    public void setMEMBERID(long MEMBERID) {
        this.MEMBERID = MEMBERID;
    }

    public String getFIRMNAME() {
        return FIRMNAME;
    }

    public void setFIRMNAME(String FIRMNAME) {
        this.FIRMNAME = FIRMNAME;
    }

    public String getMEMBERNAME() {
        return MEMBERNAME;
    }

    public void setMEMBERNAME(String MEMBERNAME) {
        this.MEMBERNAME = MEMBERNAME;
    }

    public String getMOBILENO() {
        return MOBILENO;
    }

    public void setMOBILENO(String MOBILENO) {
        this.MOBILENO = MOBILENO;
    }

    public String getMEMBERCODE() {
        return MEMBERCODE;
    }

    public void setMEMBERCODE(String MEMBERCODE) {
        this.MEMBERCODE = MEMBERCODE;
    }

    public Double getDMRBAL() {
        return DMRBAL;
    }

    public void setDMRBAL(Double DMRBAL) {
        this.DMRBAL = DMRBAL;
    }

    public Double getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(Double BALANCE) {
        this.BALANCE = BALANCE;
    }

    public Double getCOMMISSION() {
        return COMMISSION;
    }

    public void setCOMMISSION(Double COMMISSION) {
        this.COMMISSION = COMMISSION;
    }

    /**
     * Converting a member to text gives only the firm name, and gives null when FIRMNAME is unset.
     */
    @Override
    public String toString() {
        return FIRMNAME;
    }
}

/*
 * Bean for one ledger report row: date, number, particulars, credit, debit and balance, all kept
 * as strings.
 */
package com.ixrimex.Beans;

public class LedgerRptGeSe {

    /**
     * Fields start as null, so a caller reading an unset value gets null rather than an empty
     * string.
     */
    private String trndate;
    private String trnno;
    private String particulars;
    /**
     * Amounts are text only; no total or running balance is computed here.
     */
    private String credit;
    private String debit;
    private String balance;

    public LedgerRptGeSe() {
    }

    public void setTrnDate(String trndate){
        this.trndate = trndate;
    }
    public String getTrnDate(){
        return trndate;
    }
    public void setTrnNo(String trnno) {
        this.trnno = trnno;
    }
    public String getTrnNo() {
        return trnno;
    }

    public void setParticulars(String particulars){
        this.particulars = particulars;
    }
    public String getParticulars(){
        return particulars;
    }

    public void setCredit(String credit){
        this.credit = credit;
    }
    public String getCredit(){
        return credit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }
    public String getDebit() {
        return debit;
    }

    public void setBalance(String balance){
        this.balance = balance;
    }
    public String getBalance(){
        return balance;
    }
}

/*
 * Holds one transaction report record as plain fields with getters and setters, doing no checks or
 * conversion. All text fields start as empty strings, so a getter returns "" rather than null
 * until its setter runs. Setters store whatever they receive, including null.
 */
package com.ixrimex.Beans;

public class RDTMTReportGeSe {

    /**
     * Dates, amounts and fees are all kept as text, so any formatting or arithmetic has to parse
     * them first.
     */
    private String TransactionID = "", TransactionDate = "", CustomerName = "", CustomerMobileNo = "";

    private String RecipientName = "", RecipientMobileNo = "", BankName = "", AccountNo = "", TransactionFee = "";

    private String Channel = "", Status = "", Remarks = "", Amount = "", BankRefNo = "";

    /**
     * The only numeric field; it stays 0 until setRecipientNo is called.
     */
    private long RecipientNo;

    public void setTransactionID(String ID) {
        TransactionID = ID;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionDate(String Dt) {
        TransactionDate = Dt;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setCustomerName(String CName) {
        CustomerName = CName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerMobileNo(String CMob) {
        CustomerMobileNo = CMob;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public void setRecipientName(String REName) {
        RecipientName = REName;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientMobileNo(String REMob) {
        RecipientMobileNo = REMob;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    public void setRecipientNo(long RecpNo) {
        RecipientNo = RecpNo;
    }

    public long getRecipientNo() {
        return RecipientNo;
    }

    public void setBankName(String BName) {
        BankName = BName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setAccountNo(String AccNo) {
        AccountNo = AccNo;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setTransactionFee(String Fee) {
        TransactionFee = Fee;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public void setChannel(String Ch) {
        Channel = Ch;
    }

    public String getChannel() {
        return Channel;
    }

    public void setStatus(String Stat) {
        Status = Stat;
    }

    public String getStatus() {
        return Status;
    }

    public void setRemarks(String Rem) {
        Remarks = Rem;
    }

    public String getRemarks() {
        return Remarks;
    }

    /**
     * Stored exactly as given; no numeric check is done, so "abc" is accepted like "100.00".
     */
    public void setAmount(String Amt) {
        Amount = Amt;
    }

    public String getAmount() {
        return Amount;
    }

    /**
     * The bank reference is set separately from TransactionID and may stay "" if never supplied.
     */
    public void setBankRefNo(String Ref) {
        BankRefNo = Ref;
    }

    public String getBankRefNo() {
        return BankRefNo;
    }
}

/*
 * Carries one transaction report entry as a plain mutable holder, covering transaction and
 * customer identity, recipient and bank details, fee, amount, channel, status and remarks. Every
 * String field starts as "", so a value that was never set reads back as empty text rather than
 * null. RecipientNo is a primitive long and reads 0 until set. Unlike NPPRecepientDetailGeSe, this
 * class does not implement Serializable.
 */
package com.ixrimex.Beans;

public class NTDMTReportGeSe {

    private String TransactionID="";
    /**
     * Kept as a string exactly as supplied, with no date format parsed or enforced.
     */
    private String TransactionDate="";
    private String CustomerName="";
    private String CustomerMobileNo="";
    private String RecipientName="";
    private String RecipientMobileNo="";
    /**
     * This is the only numeric field. It differs from the String r_no in NPPRecepientDetailGeSe,
     * so moving a value between the two needs a conversion.
     */
    private long RecipientNo;
    private String BankName="";
    private String AccountNo="";
    /**
     * Fee and Amount are kept as text, so any sum or comparison must parse them first, and a
     * non-numeric string is stored unchecked.
     */
    private String TransactionFee="";
    private String Channel ="";
    private String Status ="";
    private String Remarks="";
    private String Amount="";
    private String BankRefNo="";

    public void setTransactionID(String TransactionID) {
        this.TransactionID = TransactionID;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionDate(String TransactionDate) {
        this.TransactionDate = TransactionDate;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerMobileNo(String CustomerMobileNo) {
        this.CustomerMobileNo = CustomerMobileNo;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public void setRecipientName(String RecipientName) {
        this.RecipientName = RecipientName;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientMobileNo(String RecipientMobileNo) {
        this.RecipientMobileNo = RecipientMobileNo;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    public void setRecipientNo(long RecipientNo) {
        this.RecipientNo = RecipientNo;
    }

    public long getRecipientNo() {
        return RecipientNo;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setAccountNo(String AccountNo) {
        this.AccountNo = AccountNo;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setTransactionFee(String TransactionFee) {
        this.TransactionFee = TransactionFee;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public void setChannel(String Channel) {
        this.Channel = Channel;
    }

    public String getChannel() {
        return Channel;
    }

    /**
     * Status is free text: whatever is set is returned unchanged, with no fixed set of states.
     */
    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatus() {
        return Status;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getAmount() {
        return Amount;
    }

    public void setBankRefNo(String BankRefNo) {
        this.BankRefNo = BankRefNo;
    }

    public String getBankRefNo() {
        return BankRefNo;
    }
}

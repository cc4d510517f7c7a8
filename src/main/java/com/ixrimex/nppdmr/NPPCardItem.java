/*
 * Holds one transaction record as text fields plus a long record number; the constructor sets
 * every field and the class offers only getters, so values stay fixed after construction.
 */
package com.ixrimex.nppdmr;

public class NPPCardItem {
    /**
     * The empty-string defaults are always replaced by the constructor, so a null argument gives a
     * null field and getter result.
     */
    private String AccountNo = "";
    private String Amount = "";
    private String BankName = "";
    private String BankRefNo = "";
    private String Channel = "";
    private String CustomerMobileNo = "";
    private String CustomerName = "";
    private String Remarks = "";
    private String RecipientMobileNo = "";
    private String RecipientName = "";
    private String Status = "";
    private String TransactionDate = "";
    private String TransactionFee = "";
    private String TransactionID = "";
    /**
     * recNo is the only numeric field and is read back through getRecipientNo.
     */
    private long recNo;

    /**
     * Arguments are positional and mostly Strings, so callers must follow this exact order;
     * swapping customerMobileNo and recipientMobileNo would still compile but store each number in
     * the other field. bankRefno, customerMobileNo, recipientMobileNo and recNo come last, in an
     * order unlike the field declarations.
     */
    public NPPCardItem(String transactionID, String strTxnDate, String strCustomerName, String strReceipientName, String bankName, String accountNo, String strTxnFee, String channel, String statusDR, String remarks, String amount, String bankRefno, String customerMobileNo, String recipientMobileNo, long recNo) {
        this.TransactionID = transactionID;
        this.TransactionDate = strTxnDate;
        this.CustomerName = strCustomerName;
        this.RecipientName = strReceipientName;
        this.BankName = bankName;
        this.AccountNo = accountNo;
        this.TransactionFee = strTxnFee;
        this.Channel = channel;
        this.Status = statusDR;
        this.Remarks = remarks;
        this.Amount = amount;
        this.BankRefNo = bankRefno;
        this.recNo = recNo;
        this.RecipientMobileNo = recipientMobileNo;
        this.CustomerMobileNo = customerMobileNo;
    }

    public String getTransactionID() {
        return this.TransactionID;
    }

    public String getTransactionDate() {
        return this.TransactionDate;
    }

    public String getCustomerName() {
        return this.CustomerName;
    }

    public String getRecipientName() {
        return this.RecipientName;
    }

    public String getAccountNo() {
        return this.AccountNo;
    }

    public String getBankName() {
        return this.BankName;
    }

    public String getTransactionFee() {
        return this.TransactionFee;
    }

    public String getChannel() {
        return this.Channel;
    }

    public String getStatus() {
        return this.Status;
    }

    public String getRemarks() {
        return this.Remarks;
    }

    /**
     * Returns recNo, the constructor's final long argument, not the RecipientMobileNo string.
     */
    public long getRecipientNo() {
        return this.recNo;
    }

    public String getAmount() {
        return this.Amount;
    }

    public String getBankRefNo() {
        return this.BankRefNo;
    }

    public String getCustomerMobileNo() {
        return this.CustomerMobileNo;
    }

    public String getRecipientMobileNo() {
        return this.RecipientMobileNo;
    }
}

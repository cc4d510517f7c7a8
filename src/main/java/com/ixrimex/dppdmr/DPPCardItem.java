/*
 * Holds one transaction record for display as a card: its identifiers, parties, bank details, fee,
 * channel, status, remarks, amount, bank reference and a numeric recipient number. Values are set
 * once in the constructor and read through getters, with no setters.
 */
package com.ixrimex.dppdmr;

public class DPPCardItem {
    /**
     * These "" initial values are always overwritten by the constructor, so a null argument leaves
     * the field null.
     */
    private String TransactionID = "";

    private String TransactionDate = "";

    private String CustomerName = "";

    private String RecipientName = "";

    private String CustomerMobileNo = "";

    private String BankName = "";

    private String AccountNo = "";

    private String TransactionFee = "";

    private String Channel = "";

    private String Status = "";

    private String Remarks = "";

    private String Amount = "";

    private String BankRefNo = "";

    /**
     * The only non-String field; it defaults to 0 before the constructor assigns it.
     */
    private long recNo;

    private String RecipientMobileNo = "";

    /**
     * Parameter order differs from field order: customerMobileNo and recipientMobileNo come after
     * bankRefNo, and the long recipient number comes last. Because almost every argument is a
     * String, swapped positions compile without error and silently store values in the wrong
     * fields.
     */
    public DPPCardItem(String transactionId, String transactionDate, String customerName, String recipientName, String
            bankName, String accountNo, String transactionFee, String channel, String status, String
                               remarks, String amount, String bankRefNo, String customerMobileNo, String
                               recipientMobileNo, long recipientNo) {
        this.TransactionID = transactionId;
        this.TransactionDate = transactionDate;
        this.CustomerName = customerName;
        this.RecipientName = recipientName;
        this.BankName = bankName;
        this.AccountNo = accountNo;
        this.TransactionFee = transactionFee;
        this.Channel = channel;
        this.Status = status;
        this.Remarks = remarks;
        this.Amount = amount;
        this.BankRefNo = bankRefNo;
        this.recNo = recipientNo;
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
     * Returns recNo, which the constructor fills from its recipientNo argument.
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

/*
 * Immutable holder for one transaction card, filled entirely by its constructor and read through
 * getters only. The report adapter reads its getters to fill each card's text views and picks the
 * status colour from getStatus.
 */
package com.ixrimex.dmrcmnmoneytransfer.DMRCMNCardsClass;

// one DMRCMN transaction card (refund and report pagers)
public class CardItem {
    /**
     * These empty-string defaults are overwritten by the constructor, which assigns every field. A
     * null argument therefore stays null, and the adapter's concatenations would then print the
     * word "null".
     */
    private String TransactionID = "", TransactionDate = "", CustomerName = "", RecipientName = "", CustomerMobileNo = "", BankName = "", AccountNo = "", TransactionFee = "", Channel = "", Status = "";
    private String Remarks = "", Amount = "", BankRefNo = "", RecipientMobileNo = "";
    private String BBankRefNo = "", BTrnID = "", BatchAmount = "", BatchNo = "";
    private long recNo;

    /**
     * The arguments don't follow the field order: the customer and recipient mobile numbers come
     * after bankRefNo, and the recipient number after them. Since nearly all of them are Strings,
     * swapped arguments still compile and silently put values in the wrong fields.
     */
    public CardItem(String transactionID, String transactionDate, String customerName, String recipientName, String bankName, String accountNo, String transactionFee, String channel, String status, String remarks, String amount, String bankRefNo, String CustMobileNo, String RecipientMobNo, long recipientNo, String bBankRefNo, String bTrnID, String batchAmount, String batchNo) {
        TransactionID = transactionID;
        TransactionDate = transactionDate;
        CustomerName = customerName;
        RecipientName = recipientName;
        BankName = bankName;
        AccountNo = accountNo;
        TransactionFee = transactionFee;
        Channel = channel;
        Status = status;
        Remarks = remarks;
        Amount = amount;
        BankRefNo = bankRefNo;
        // The recipient number is stored as a primitive long, so it can never be null and reads
        // exactly as passed.
        recNo = recipientNo;
        RecipientMobileNo = RecipientMobNo;
        CustomerMobileNo = CustMobileNo;
        BBankRefNo = bBankRefNo;
        BTrnID = bTrnID;
        BatchAmount = batchAmount;
        BatchNo = batchNo;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public String getBankName() {
        return BankName;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public String getChannel() {
        return Channel;
    }

    public String getStatus() {
        return Status;
    }

    public String getRemarks() {
        return Remarks;
    }

    public long getRecipientNo() {
        return recNo;
    }

    public String getAmount() {
        return Amount;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }
}

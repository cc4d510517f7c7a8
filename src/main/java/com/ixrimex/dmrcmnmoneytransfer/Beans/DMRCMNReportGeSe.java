/*
 * Mutable holder for one transaction report row, with one private field and one getter/setter pair
 * per reported value. Its fields mirror the arguments of the CardItem constructor, so a report row
 * can be turned into a card by copying getter values across in that constructor's argument order.
 * Every value except the recipient number is kept as text exactly as set. Nothing is parsed,
 * validated or formatted, so amounts, fees and dates keep whatever form the caller supplied.
 */
package com.ixrimex.dmrcmnmoneytransfer.Beans;

// one row of DMRCMN_TransactionReport; BTID/BUTR/BAMT/BNO are optional in the response, so every String starts as ""
public class DMRCMNReportGeSe {

    private String TransactionID = "";
    private String TransactionDate = "";
    private String CustomerName = "";
    private String CustomerMobileNo = "";
    private String RecipientName = "";
    private String RecipientMobileNo = "";
    /**
     * The only non-String field is the recipient number, a primitive long. It reads 0 until
     * setRecipientNo is called, so a missing number shows up as 0 rather than null.
     */
    private long RecipientNo;
    private String BankName = "";
    private String AccountNo = "";
    private String TransactionFee = "";
    private String Channel = "";
    private String Status = "";
    private String Remarks = "";
    /**
     * Amount, TransactionFee and BatchAmount are Strings, so arithmetic or sorting on them needs
     * parsing first. For example, "100.00" sorted as text comes before "9.00".
     */
    private String Amount = "";
    /**
     * BankRefNo and BBankRefNo, like TransactionID and BTrnID, are separate fields with separate
     * setters, and setting one never fills the other.
     */
    private String BankRefNo = "";
    private String BTrnID = "";
    private String BBankRefNo = "";
    private String BatchAmount = "";
    private String BatchNo = "";

    public DMRCMNReportGeSe() {
    }

    public void setTransactionID(String transactionID) {
        this.TransactionID = transactionID;
    }
    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionDate(String transactionDate) {
        this.TransactionDate = transactionDate;
    }
    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setCustomerName(String customerName) {
        this.CustomerName = customerName;
    }
    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerMobileNo(String customerMobileNo) {
        this.CustomerMobileNo = customerMobileNo;
    }
    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public void setRecipientName(String recipientName) {
        this.RecipientName = recipientName;
    }
    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientMobileNo(String recipientMobileNo) {
        this.RecipientMobileNo = recipientMobileNo;
    }
    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    public void setRecipientNo(long recipientNo) {
        this.RecipientNo = recipientNo;
    }
    public long getRecipientNo() {
        return RecipientNo;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }
    public String getBankName() {
        return BankName;
    }

    public void setAccountNo(String accountNo) {
        this.AccountNo = accountNo;
    }
    public String getAccountNo() {
        return AccountNo;
    }

    public void setTransactionFee(String transactionFee) {
        this.TransactionFee = transactionFee;
    }
    public String getTransactionFee() {
        return TransactionFee;
    }

    public void setChannel(String channel) {
        this.Channel = channel;
    }
    public String getChannel() {
        return Channel;
    }

    /**
     * The status text is stored as given, in whatever case it arrives. The report adapter colours
     * the status on CardItem with case-insensitive matches, so a mixed-case value still gets its
     * colour once copied over.
     */
    public void setStatus(String status) {
        this.Status = status;
    }
    public String getStatus() {
        return Status;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }
    public String getRemarks() {
        return Remarks;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }
    public String getAmount() {
        return Amount;
    }

    public void setBankRefNo(String bankRefNo) {
        this.BankRefNo = bankRefNo;
    }
    public String getBankRefNo() {
        return BankRefNo;
    }

    /**
     * A setter given null replaces the empty-string default, so a getter returns null afterwards.
     * Callers that concatenate the values would then show the word "null".
     */
    public void setBTrnID(String bTrnID) {
        this.BTrnID = bTrnID;
    }
    public String getBTrnID() {
        return BTrnID;
    }

    public void setBBankRefNo(String bBankRefNo) {
        this.BBankRefNo = bBankRefNo;
    }
    public String getBBankRefNo() {
        return BBankRefNo;
    }

    public void setBatchAmount(String batchAmount) {
        this.BatchAmount = batchAmount;
    }
    public String getBatchAmount() {
        return BatchAmount;
    }

    public void setBatchNo(String batchNo) {
        this.BatchNo = batchNo;
    }
    public String getBatchNo() {
        return BatchNo;
    }
}

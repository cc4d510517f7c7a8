/*
 * Bean for one money-transfer report line. It holds transaction id and date, customer and
 * recipient details, bank, account, fee, channel, status, remarks, amount and bank reference.
 * Values are stored exactly as given, with no parsing or checks.
 */
package com.ixrimex.Beans;

public class DPPMTReportGeSe {

    /**
     * Every String field starts as an empty string, so getters return "" rather than null unless a
     * setter stores null.
     */
    private String TransactionID = "";
    private String TransactionDate = "";
    private String CustomerName = "";
    private String CustomerMobileNo = "";
    /**
     * RecipientName and RecipientMobileNo are text while RecipientNo is a long; each is set on its
     * own and nothing keeps them consistent.
     */
    private String RecipientName = "";
    private String RecipientMobileNo = "";
    /**
     * The only numeric field; it defaults to 0 when never set.
     */
    private long RecipientNo;
    private String BankName = "";
    private String AccountNo= "";
    /**
     * Fee and amount are kept as text, so callers must parse them before doing arithmetic.
     */
    private String TransactionFee = "";
    private String Channel = "";
    private String Status = "";
    private String Remarks = "";
    private String Amount = "";
    private String BankRefNo = "";

    public DPPMTReportGeSe() {
    }

    public void setTransactionID(String TransactionID){
        this.TransactionID = TransactionID;
    }
    public String getTransactionID(){
        return TransactionID;
    }

    public void setTransactionDate(String TransactionDate){
        this.TransactionDate = TransactionDate;
    }
    public String getTransactionDate(){
        return TransactionDate;
    }

    public void setCustomerName(String CustomerName){
        this.CustomerName = CustomerName;
    }
    public String getCustomerName(){
        return CustomerName;
    }

    public void setCustomerMobileNo(String CustomerMobileNo){
        this.CustomerMobileNo = CustomerMobileNo;
    }
    public String getCustomerMobileNo(){
        return CustomerMobileNo;
    }

    public void setRecipientName(String recipientname){
        this.RecipientName = recipientname;
    }
    public String getRecipientName(){
        return RecipientName;
    }

    public void setRecipientMobileNo(String recipientmobileno) {
        this.RecipientMobileNo = recipientmobileno;
    }
    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    public void setRecipientNo(long recipientno){
        this.RecipientNo = recipientno;
    }
    public long getRecipientNo(){
        return RecipientNo;
    }

    public void setBankName(String bankname){
        this.BankName = bankname;
    }
    public String getBankName(){
        return BankName;
    }

    /**
     * Stores into AccountNo despite the parameter name.
     */
    public void setAccountNo(String accountname){
        this.AccountNo = accountname;
    }
    public String getAccountNo(){
        return AccountNo;
    }

    public void setTransactionFee(String transactionfees){
        this.TransactionFee = transactionfees;
    }
    public String getTransactionFee(){
        return TransactionFee;
    }

        public void setChannel(String channel){
        this.Channel = channel;
    }
    public String getChannel(){
        return Channel;
    }

    public void setStatus(String status){
        this.Status = status;
    }
    public String getStatus(){
        return Status;
    }

    public void setRemarks(String remarks){
        this.Remarks = remarks;
    }
    public String getRemarks(){
        return Remarks;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }
    public String getAmount() {
        return Amount;
    }

    public void setBankRefNo(String bankrefno) {
        this.BankRefNo = bankrefno;
    }
    public String getBankRefNo() {
        return BankRefNo;
    }
}

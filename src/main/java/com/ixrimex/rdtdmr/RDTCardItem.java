/*
 * Holds one money-transfer record as strings plus a numeric record number, filled entirely through
 * the constructor and read back through getters. There are no setters, so the values stay as
 * passed at construction. Amounts, fees and dates stay as text and are never parsed here.
 */
package com.ixrimex.rdtdmr;

public class RDTCardItem {
    private String Amount = "";
    private String AccountNo = "";
    private String BankName = "";
    private String BankRefNo = "";
    private String Channel = "";
    private String CustomerMobileNo = "";
    private String CustomerName = "";
    private String Remarks = "";
    private String RecipientMobileNo = "";
    private String RecipientName = "";
    private String Status = "";
    private long recNo;
    private String TransactionDate = "";
    private String TransactionFee = "";
    private String TransactionID = "";

    /**
     * Every field is assigned from an argument, so the empty-string defaults are always replaced,
     * including by null if null is passed. Arguments are positional and follow neither the field
     * order nor the getter order: CMNO (customer mobile) comes before RMNO (recipient mobile), and
     * the long record number comes last.
     */
    public RDTCardItem(String TID, String TMDt, String CNM, String RNM, String BNM, String RACNO, String TRFEE, String CHN, String ST, String RMRKS, String TNAMT, String BREFN, String CMNO, String RMNO, long RNO) {
        this.TransactionID = TID;
        this.TransactionDate = TMDt;
        this.CustomerName = CNM;
        this.RecipientName = RNM;
        this.BankName = BNM;
        this.AccountNo = RACNO;
        this.TransactionFee = TRFEE;
        this.Channel = CHN;
        this.Status = ST;
        this.Remarks = RMRKS;
        this.Amount = TNAMT;
        this.BankRefNo = BREFN;
        this.recNo = RNO;
        this.RecipientMobileNo = RMNO;
        this.CustomerMobileNo = CMNO;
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
     * Returns the long record number passed as the last constructor argument, not the recipient's
     * mobile number.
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

    /**
     * Comes from the fourteenth constructor argument, RMNO, which follows the customer mobile
     * CMNO.
     */
    public String getRecipientMobileNo() {
        return this.RecipientMobileNo;
    }
}

/*
 * Maps one row of the RDTBankList table. BankId is the primary key, and the bank name, IFSC code
 * and an int account-verification value are plain columns. toString returns BankName alone, so the
 * object reads as just the bank name when turned into text, and as null if the name was never set.
 */
package com.ixrimex.Beans;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "RDTBankList")
public class RDTBankGeSe {
    @PrimaryKey
    @NonNull
    private long BankId;
    /**
     * Plain int with no range check, and 0 until set.
     */
    private int AccountVerification;
    private String BankName;
    private String IFSCCode;

    public void setBankId(long BankId) {
        this.BankId = BankId;
    }

    public long getBankId() {
        return BankId;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setIFSCCode(String IFSCCode){
        this.IFSCCode = IFSCCode;
    }

    public String getIFSCCode(){
        return IFSCCode;
    }

    public void setAccountVerification(int AccountVerification) {
        this.AccountVerification = AccountVerification;
    }

    public int getAccountVerification() {
        return AccountVerification;
    }

    @Override
    public String toString() {
        return BankName;
    }
}

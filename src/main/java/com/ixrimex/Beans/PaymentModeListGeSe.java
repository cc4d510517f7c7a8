/*
 * Maps one row of the PayModeList table, with ID as the primary key and NAME as a nullable text
 * column.
 */
package com.ixrimex.Beans;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "PayModeList")
public class PaymentModeListGeSe {
    @PrimaryKey
    @NonNull
    private long ID;
    private String NAME;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
    /**
     * Returns NAME alone, so the object reads as just the name wherever it is turned into text,
     * and as null if NAME is unset.
     */
    @Override
    public String toString() {
        return NAME;
    }
}

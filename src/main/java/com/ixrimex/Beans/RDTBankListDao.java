/*
 * Declares the Room calls on the RDTBankList table: insert a list of RDTBankGeSe rows, delete one
 * row by its BankId key, clear the table, and read every row.
 */
package com.ixrimex.Beans;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RDTBankListDao {
    /**
     * ABORT fails the insert when a BankId already exists rather than overwriting the row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<RDTBankGeSe> rdtdata);

    @Delete
    void delete(RDTBankGeSe rdtbank);

    @Query("DELETE FROM RDTBankList")
    void deleteAll();

    @Query("SELECT * FROM RDTBankList")
    List<RDTBankGeSe> getAll();

}

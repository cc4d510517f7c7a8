/*
 * Room DAO for the NPPBankList table: read every row, insert a list with ABORT on conflict, delete
 * one row by primary key, or empty the table.
 */
package com.ixrimex.Beans;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NPPBankListDao {

    @Query("SELECT * FROM NPPBankList")
    List<NPPBankGeSe> getAll();

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<NPPBankGeSe> BankList);

    @Delete
    void delete(NPPBankGeSe BankList);

    @Query("DELETE FROM NPPBankList")
    void deleteAll();
}

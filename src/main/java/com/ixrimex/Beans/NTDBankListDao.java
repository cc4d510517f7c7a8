/*
 * Declares the Room calls on the NTDBankList table: insert a list, delete one row matched by
 * primary key, clear the table, and read every row back.
 */
package com.ixrimex.Beans;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NTDBankListDao {
    /**
     * ABORT makes a primary-key clash fail the call instead of replacing the row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<NTDBankGeSe> ntddata);

    @Delete
    void delete(NTDBankGeSe ntdbank);

    @Query("DELETE FROM NTDBankList")
    void deleteAll();

    @Query("SELECT * FROM NTDBankList")
    List<NTDBankGeSe> getAll();

}

/*
 * Declares the Room calls on the PayModeList table: insert a list, delete one entry by its ID key,
 * clear the table, and load every row as PaymentModeListGeSe.
 */
package com.ixrimex.Beans;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PaymentModeListDao {
    /**
     * With ABORT, one ID already in the table makes the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<PaymentModeListGeSe> NTDPMLdata);

    @Delete
    void delete(PaymentModeListGeSe NTDPMLbank);

    @Query("DELETE FROM PayModeList")
    void deleteAll();

    @Query("SELECT * FROM PayModeList")
    List<PaymentModeListGeSe> getAll();

}

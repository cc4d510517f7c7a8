/*
 * Room DAO declaring bulk insert, single-row delete, clear and full read for DPPBankList rows.
 */
package com.ixrimex.Beans;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DPPBankListDao {
    /**
     * Uses Room's default conflict strategy, which aborts on a constraint violation.
     */
    @Insert
    public void insertAll(List<DPPBankGeSe> aeps_bankobj);

    @Delete
    void delete(DPPBankGeSe aeps_bankobj);

    @Query("DELETE FROM DPPBankList")
    void deleteAll();

    @Query("SELECT * FROM DPPBankList")
    List<DPPBankGeSe> getAll();
}

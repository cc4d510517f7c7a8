/*
 * Room DAO for the MemberList table, with bulk upsert, single delete, clear, full read and a name
 * search.
 */
package com.ixrimex.Beans;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MemberListDao {

    /**
     * REPLACE means a row with a clashing key is overwritten instead of failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<MemberListGeSe> mem_listobj);

    @Delete
    void delete(MemberListGeSe mem_listobj);

    @Query("DELETE FROM MemberList")
    void deleteAll();

    @Query("SELECT * FROM MemberList")
    List<MemberListGeSe> getAll();


    /**
     * Substring match on FIRSTNAME or USERNAME, so "abc" finds "xabcx". An empty term matches
     * every row where either column is not null, and any % or _ in the term acts as a wildcard.
     */
    @Query("SELECT * FROM MemberList where FIRSTNAME like '%' || :searchfor || '%' or USERNAME like '%' || :searchfor || '%'")
    List<MemberListGeSe> SearchMember(String searchfor);
}

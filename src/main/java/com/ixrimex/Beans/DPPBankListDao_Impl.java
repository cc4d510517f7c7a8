/*
 * Room implementation of DPPBankListDao over a RoomDatabase. The constructor prepares an insert
 * adapter, a delete-by-BankId adapter and a shared clear statement. Each write method runs inside
 * its own transaction and commits only when setTransactionSuccessful is reached. getAll maps each
 * cursor row back into a new DPPBankGeSe by column name.
 */
package com.ixrimex.Beans;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class DPPBankListDao_Impl implements DPPBankListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDPPBankGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDPPBankGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DPPBankListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are filled in the column order of the INSERT text: BankId, AccountVerification,
    // BankName, IFSCCode.
    this.__insertionAdapterOfDPPBankGeSe = new EntityInsertionAdapter<DPPBankGeSe>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DPPBankList`(`BankId`,`AccountVerification`,`BankName`,`IFSCCode`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DPPBankGeSe value) {
        stmt.bindLong(1, value.getBankId());
        stmt.bindLong(2, value.getAccountVerification());
        // Null strings are bound as SQL NULL because bindString cannot take null.
        if (value.getBankName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBankName());
        }
        if (value.getIFSCCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIFSCCode());
        }
      }
    };
    // Deletes match on BankId only, so the other fields of the passed object are ignored.
    this.__deletionAdapterOfDPPBankGeSe = new EntityDeletionOrUpdateAdapter<DPPBankGeSe>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DPPBankList` WHERE `BankId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DPPBankGeSe value) {
        stmt.bindLong(1, value.getBankId());
      }
    };
    // One reusable statement is shared between calls, so every acquire must be paired with a
    // release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DPPBankList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<DPPBankGeSe> aeps_bankobj) {
    // The whole batch is atomic: if any row aborts, the exception skips setTransactionSuccessful,
    // so endTransaction rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDPPBankGeSe.insert(aeps_bankobj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DPPBankGeSe aeps_bankobj) {
    __db.beginTransaction();
    try {
      // A bean whose BankId matches no row deletes nothing and raises no error.
      __deletionAdapterOfDPPBankGeSe.handle(aeps_bankobj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally, even when the delete throws, so the
    // shared statement is returned for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DPPBankGeSe> getAll() {
    final String _sql = "SELECT * FROM DPPBankList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfBankId = _cursor.getColumnIndexOrThrow("BankId");
      final int _cursorIndexOfAccountVerification = _cursor.getColumnIndexOrThrow("AccountVerification");
      final int _cursorIndexOfBankName = _cursor.getColumnIndexOrThrow("BankName");
      final int _cursorIndexOfIFSCCode = _cursor.getColumnIndexOrThrow("IFSCCode");
      // Sized by the row count; an empty table yields an empty list, never null.
      final List<DPPBankGeSe> _result = new ArrayList<DPPBankGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DPPBankGeSe _item;
        _item = new DPPBankGeSe();
        final long _tmpBankId;
        _tmpBankId = _cursor.getLong(_cursorIndexOfBankId);
        _item.setBankId(_tmpBankId);
        final int _tmpAccountVerification;
        _tmpAccountVerification = _cursor.getInt(_cursorIndexOfAccountVerification);
        _item.setAccountVerification(_tmpAccountVerification);
        final String _tmpBankName;
        _tmpBankName = _cursor.getString(_cursorIndexOfBankName);
        _item.setBankName(_tmpBankName);
        final String _tmpIFSCCode;
        _tmpIFSCCode = _cursor.getString(_cursorIndexOfIFSCCode);
        _item.setIFSCCode(_tmpIFSCCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

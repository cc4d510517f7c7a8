/*
 * Stores and reads RDTBankGeSe rows in the RDTBankList table through Room. The constructor builds
 * three reusable statements (insert, delete by BankId, delete everything), all tied to the same
 * database. insertAll, delete and deleteAll each run inside a transaction that commits only if
 * setTransactionSuccessful is reached, so an exception rolls the whole call back. getAll runs a
 * plain SELECT and copies each cursor row into a new RDTBankGeSe.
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

public final class RDTBankListDao_Impl implements RDTBankListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RDTBankGeSe> __insertionAdapterOfRDTBankGeSe;

  private final EntityDeletionOrUpdateAdapter<RDTBankGeSe> __deletionAdapterOfRDTBankGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RDTBankListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRDTBankGeSe = new EntityInsertionAdapter<RDTBankGeSe>(__db) {
      @Override
      public String createQuery() {
        // If a constraint on the table rejects a row, OR ABORT fails the statement with an
        // exception; insertAll then skips setTransactionSuccessful, so rows already inserted in
        // the same batch are rolled back too.
        return "INSERT OR ABORT INTO `RDTBankList`(`BankId`,`AccountVerification`,`BankName`,`IFSCCode`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RDTBankGeSe value) {
        // Positions 1 to 4 must follow the column order written in the INSERT text; reordering
        // either one alone stores values in the wrong columns.
        stmt.bindLong(1, value.getBankId());
        stmt.bindLong(2, value.getAccountVerification());
        // Null strings are bound as SQL NULL because bindString does not accept null.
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
    this.__deletionAdapterOfRDTBankGeSe = new EntityDeletionOrUpdateAdapter<RDTBankGeSe>(__db) {
      @Override
      public String createQuery() {
        // Only BankId is matched, so the other fields of the object passed to delete play no part
        // in which row goes.
        return "DELETE FROM `RDTBankList` WHERE `BankId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RDTBankGeSe value) {
        stmt.bindLong(1, value.getBankId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM RDTBankList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<RDTBankGeSe> rdtBankGeSes) {
    // All rows of the list go in under one transaction; an empty list just commits an empty
    // transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRDTBankGeSe.insert(rdtBankGeSes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RDTBankGeSe rdtBankGeSe) {
    __db.beginTransaction();
    try {
      // Deletes the row whose BankId matches; if none matches, nothing is removed and no error is
      // raised.
      __deletionAdapterOfRDTBankGeSe.handle(rdtBankGeSe);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The compiled statement is shared and reused; release in the finally block hands it back even
    // when execution throws.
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
  public List<RDTBankGeSe> getAll() {
    final String _sql = "SELECT * FROM RDTBankList";
    // The count is 0 because the query has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each lookup throws if the column is absent from the result, so a renamed column fails here
      // rather than yielding wrong data.
      final int _cursorIndexOfBankId = _cursor.getColumnIndexOrThrow("BankId");
      final int _cursorIndexOfAccountVerification = _cursor.getColumnIndexOrThrow("AccountVerification");
      final int _cursorIndexOfBankName = _cursor.getColumnIndexOrThrow("BankName");
      final int _cursorIndexOfIFSCCode = _cursor.getColumnIndexOrThrow("IFSCCode");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<RDTBankGeSe> _result = new ArrayList<RDTBankGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RDTBankGeSe _item;
        _item = new RDTBankGeSe();
        final long _tmpBankId;
        _tmpBankId = _cursor.getLong(_cursorIndexOfBankId);
        _item.setBankId(_tmpBankId);
        final int _tmpAccountVerification;
        _tmpAccountVerification = _cursor.getInt(_cursorIndexOfAccountVerification);
        _item.setAccountVerification(_tmpAccountVerification);
        final String _tmpBankName;
        // A NULL column comes back as a null String, matching how insert stored null names.
        _tmpBankName = _cursor.getString(_cursorIndexOfBankName);
        _item.setBankName(_tmpBankName);
        final String _tmpIFSCCode;
        _tmpIFSCCode = _cursor.getString(_cursorIndexOfIFSCCode);
        _item.setIFSCCode(_tmpIFSCCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}

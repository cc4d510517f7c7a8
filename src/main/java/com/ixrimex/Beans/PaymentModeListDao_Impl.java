/*
 * Implements PaymentModeListDao against one RoomDatabase. The constructor builds a reusable
 * statement helper for each write, and each write method wraps its helper in a transaction that
 * commits only if the statement finishes without throwing. getAll runs a plain SELECT and maps
 * each cursor row onto a new PaymentModeListGeSe.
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

@SuppressWarnings("unchecked")
public final class PaymentModeListDao_Impl implements PaymentModeListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPaymentModeListGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPaymentModeListGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PaymentModeListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaymentModeListGeSe = new EntityInsertionAdapter<PaymentModeListGeSe>(__db) {
      public String createQuery() {
        // Column order must match the bind indexes below: ID is parameter 1 and NAME is parameter
        // 2.
        return "INSERT OR ABORT INTO `PayModeList`(`ID`,`NAME`) VALUES (?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, PaymentModeListGeSe value) {
        stmt.bindLong(1, value.getID());
        // NAME may be null, so it is bound as SQL NULL rather than passed to bindString.
        if (value.getNAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNAME());
        }
      }
    };
    this.__deletionAdapterOfPaymentModeListGeSe = new EntityDeletionOrUpdateAdapter<PaymentModeListGeSe>(__db) {
      public String createQuery() {
        // Only the primary key is bound, so the delete removes the row with the same ID even if
        // its NAME differs.
        return "DELETE FROM `PayModeList` WHERE `ID` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, PaymentModeListGeSe value) {
        stmt.bindLong(1, value.getID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM PayModeList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<PaymentModeListGeSe> NTDPMLdata) {
    // The whole list goes in one transaction. If IDs 1, 2, 1 are inserted, the third row aborts
    // with a constraint error, so setTransactionSuccessful is skipped and endTransaction rolls
    // back rows 1 and 2 as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaymentModeListGeSe.insert(NTDPMLdata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PaymentModeListGeSe NTDPMLbank) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPaymentModeListGeSe.handle(NTDPMLbank);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally, so it
    // returns for reuse even when the delete throws.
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
  public List<PaymentModeListGeSe> getAll() {
    final String _sql = "SELECT * FROM PayModeList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once, before the loop, and a missing column throws here.
      final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfNAME = _cursor.getColumnIndexOrThrow("NAME");
      // The list is presized to the cursor's row count, so adding the rows needs no regrowth.
      final List<PaymentModeListGeSe> _result = new ArrayList<PaymentModeListGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaymentModeListGeSe _item;
        _item = new PaymentModeListGeSe();
        final long _tmpID;
        _tmpID = _cursor.getLong(_cursorIndexOfID);
        _item.setID(_tmpID);
        final String _tmpNAME;
        _tmpNAME = _cursor.getString(_cursorIndexOfNAME);
        _item.setNAME(_tmpNAME);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both, even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Maps rows of the ServiceList table to ServiceListGeSe objects and back, using one RoomDatabase
 * handed in at construction. The constructor prepares three reusable statements: an eight-column
 * insert, a delete keyed on SERVICEID, and a whole-table delete. Each write method runs its
 * statement inside its own transaction, so a failure rolls back the whole call. The two read
 * methods build a fresh query, walk the cursor once, copy every column into a new object through
 * its setters, and close the cursor and release the query in a finally block.
 */
package com.ixrimex.Beans;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ServiceListDao_Impl implements ServiceListDao {
  /**
   * Database that every statement and query runs against; it also owns the transactions that the
   * write methods open and close.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfServiceListGeSe;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfServiceListGeSe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ServiceListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 8 follow the column order of the INSERT text, so adding or reordering a
    // column means changing both together. OR ABORT makes a row that breaks a constraint, such as
    // a repeated key, fail the statement with an exception.
    this.__insertionAdapterOfServiceListGeSe = new EntityInsertionAdapter<ServiceListGeSe>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ServiceList`(`SERVICEID`,`SERVICENAME`,`SMSCODE`,`SERVICETYPE`,`SERVICEMODE`,`OPERATORID`,`LINK`,`UB`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceListGeSe value) {
        // String fields may be null and are bound as SQL NULL. The int fields are bound directly,
        // so an unset int is stored as 0.
        if (value.getSERVICEID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSERVICEID());
        }
        if (value.getSERVICENAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSERVICENAME());
        }
        if (value.getSMSCODE() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSMSCODE());
        }
        stmt.bindLong(4, value.getSERVICETYPE());
        stmt.bindLong(5, value.getSERVICEMODE());
        stmt.bindLong(6, value.getOPERATORID());
        if (value.getLINK() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLINK());
        }
        stmt.bindLong(8, value.getUB());
      }
    };
    this.__deletionAdapterOfServiceListGeSe = new EntityDeletionOrUpdateAdapter<ServiceListGeSe>(__db) {
      @Override
      public String createQuery() {
        // Only SERVICEID decides which row goes; the other fields of the passed object play no
        // part.
        return "DELETE FROM `ServiceList` WHERE `SERVICEID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceListGeSe value) {
        // A null SERVICEID binds NULL, and since "= NULL" never matches in SQL, the delete then
        // removes nothing.
        if (value.getSERVICEID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSERVICEID());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ServiceList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<ServiceListGeSe> serviceListGeSes) {
    // All rows of the list go in under one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written,
    // so the table keeps none of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceListGeSe.insert(serviceListGeSes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ServiceListGeSe serviceList) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfServiceListGeSe.handle(serviceList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction and handed back only after
    // endTransaction, so it is returned even when the delete throws.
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
  public List<ServiceListGeSe> getAll() {
    final String _sql = "SELECT * FROM ServiceList";
    // Zero bind arguments, because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the result lacks any of these eight columns.
      final int _cursorIndexOfSERVICEID = _cursor.getColumnIndexOrThrow("SERVICEID");
      final int _cursorIndexOfSERVICENAME = _cursor.getColumnIndexOrThrow("SERVICENAME");
      final int _cursorIndexOfSMSCODE = _cursor.getColumnIndexOrThrow("SMSCODE");
      final int _cursorIndexOfSERVICETYPE = _cursor.getColumnIndexOrThrow("SERVICETYPE");
      final int _cursorIndexOfSERVICEMODE = _cursor.getColumnIndexOrThrow("SERVICEMODE");
      final int _cursorIndexOfOPERATORID = _cursor.getColumnIndexOrThrow("OPERATORID");
      final int _cursorIndexOfLINK = _cursor.getColumnIndexOrThrow("LINK");
      final int _cursorIndexOfUB = _cursor.getColumnIndexOrThrow("UB");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<ServiceListGeSe> _result = new ArrayList<ServiceListGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ServiceListGeSe _item;
        _item = new ServiceListGeSe();
        final String _tmpSERVICEID;
        _tmpSERVICEID = _cursor.getString(_cursorIndexOfSERVICEID);
        _item.setSERVICEID(_tmpSERVICEID);
        final String _tmpSERVICENAME;
        _tmpSERVICENAME = _cursor.getString(_cursorIndexOfSERVICENAME);
        _item.setSERVICENAME(_tmpSERVICENAME);
        final String _tmpSMSCODE;
        _tmpSMSCODE = _cursor.getString(_cursorIndexOfSMSCODE);
        _item.setSMSCODE(_tmpSMSCODE);
        final int _tmpSERVICETYPE;
        _tmpSERVICETYPE = _cursor.getInt(_cursorIndexOfSERVICETYPE);
        _item.setSERVICETYPE(_tmpSERVICETYPE);
        final int _tmpSERVICEMODE;
        _tmpSERVICEMODE = _cursor.getInt(_cursorIndexOfSERVICEMODE);
        _item.setSERVICEMODE(_tmpSERVICEMODE);
        final int _tmpOPERATORID;
        _tmpOPERATORID = _cursor.getInt(_cursorIndexOfOPERATORID);
        _item.setOPERATORID(_tmpOPERATORID);
        final String _tmpLINK;
        _tmpLINK = _cursor.getString(_cursorIndexOfLINK);
        _item.setLINK(_tmpLINK);
        final int _tmpUB;
        _tmpUB = _cursor.getInt(_cursorIndexOfUB);
        _item.setUB(_tmpUB);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ServiceListGeSe> loadAllByType(int[] types) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list gets one placeholder per array entry. For example, types {1, 3} gives "IN (?,?)"
    // with 1 bound at index 1 and 3 at index 2; a null array throws at types.length.
    _stringBuilder.append("SELECT * FROM ServiceList WHERE SERVICETYPE IN (");
    final int _inputSize = types.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bind indices start at 1, matching SQLite's numbering of placeholders.
    for (int _item : types) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSERVICEID = _cursor.getColumnIndexOrThrow("SERVICEID");
      final int _cursorIndexOfSERVICENAME = _cursor.getColumnIndexOrThrow("SERVICENAME");
      final int _cursorIndexOfSMSCODE = _cursor.getColumnIndexOrThrow("SMSCODE");
      final int _cursorIndexOfSERVICETYPE = _cursor.getColumnIndexOrThrow("SERVICETYPE");
      final int _cursorIndexOfSERVICEMODE = _cursor.getColumnIndexOrThrow("SERVICEMODE");
      final int _cursorIndexOfOPERATORID = _cursor.getColumnIndexOrThrow("OPERATORID");
      final int _cursorIndexOfLINK = _cursor.getColumnIndexOrThrow("LINK");
      final int _cursorIndexOfUB = _cursor.getColumnIndexOrThrow("UB");
      final List<ServiceListGeSe> _result = new ArrayList<ServiceListGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ServiceListGeSe _item_1;
        _item_1 = new ServiceListGeSe();
        final String _tmpSERVICEID;
        _tmpSERVICEID = _cursor.getString(_cursorIndexOfSERVICEID);
        _item_1.setSERVICEID(_tmpSERVICEID);
        final String _tmpSERVICENAME;
        _tmpSERVICENAME = _cursor.getString(_cursorIndexOfSERVICENAME);
        _item_1.setSERVICENAME(_tmpSERVICENAME);
        final String _tmpSMSCODE;
        _tmpSMSCODE = _cursor.getString(_cursorIndexOfSMSCODE);
        _item_1.setSMSCODE(_tmpSMSCODE);
        final int _tmpSERVICETYPE;
        _tmpSERVICETYPE = _cursor.getInt(_cursorIndexOfSERVICETYPE);
        _item_1.setSERVICETYPE(_tmpSERVICETYPE);
        final int _tmpSERVICEMODE;
        _tmpSERVICEMODE = _cursor.getInt(_cursorIndexOfSERVICEMODE);
        _item_1.setSERVICEMODE(_tmpSERVICEMODE);
        final int _tmpOPERATORID;
        _tmpOPERATORID = _cursor.getInt(_cursorIndexOfOPERATORID);
        _item_1.setOPERATORID(_tmpOPERATORID);
        final String _tmpLINK;
        _tmpLINK = _cursor.getString(_cursorIndexOfLINK);
        _item_1.setLINK(_tmpLINK);
        final int _tmpUB;
        _tmpUB = _cursor.getInt(_cursorIndexOfUB);
        _item_1.setUB(_tmpUB);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, so the pooled query is returned only
      // after its rows are no longer read.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores, removes and reads MemberList rows through a Room database, converting each row to and
 * from a MemberListGeSe with twelve columns. The constructor builds an insertion adapter, a
 * delete-by-key adapter and a shared delete-all statement once. Each write method runs in its own
 * transaction that is marked successful only after the statement completes, so a throwing write
 * leaves nothing committed. getAll and SearchMember run a RoomSQLiteQuery, copy each cursor row
 * into a new object, and close the cursor and release the query in finally. Nullable String and
 * Double columns round-trip as null, while MEMBERID is a primitive long.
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
public final class MemberListDao_Impl implements MemberListDao {
  /**
   * Database that every method queries; it also supplies the begin, mark-successful and end
   * transaction calls that bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and binds one MemberListGeSe per execution; insertAll passes it the
   * whole list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMemberListGeSe;

  /**
   * Deletes a row by MEMBERID only; the other fields of the passed object are not consulted.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMemberListGeSe;

  /**
   * Reusable statement that empties the table; deleteAll acquires it and returns it on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MemberListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemberListGeSe = new EntityInsertionAdapter<MemberListGeSe>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, inserting a MEMBERID that already exists raises a constraint error
        // instead of replacing the row. The column order here must match bind indices 1 to 12
        // below.
        return "INSERT OR ABORT INTO `MemberList`(`MEMBERID`,`FIRMNAME`,`MEMBERNAME`,`MOBILENO`,`MEMBERCODE`,`DMRBAL`,`BALANCE`,`COMMISSION`,`REFILL`,`RECEIVED`,`DEBIT`,`OUTSTANDING`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberListGeSe value) {
        // Index 1 is the primary key, bound from a primitive long, so it is never null.
        stmt.bindLong(1, value.getMEMBERID());
        // A null string is bound as SQL NULL so the column reads back as null rather than as text.
        if (value.getFIRMNAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFIRMNAME());
        }
        if (value.getMEMBERNAME() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMEMBERNAME());
        }
        if (value.getMOBILENO() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMOBILENO());
        }
        if (value.getMEMBERCODE() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMEMBERCODE());
        }
        // The null check must come before bindDouble, because unboxing a null Double to pass it
        // there would throw NullPointerException.
        if (value.getDMRBAL() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getDMRBAL());
        }
        if (value.getBALANCE() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getBALANCE());
        }
        if (value.getCOMMISSION() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getCOMMISSION());
        }
        if (value.getREFILL() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getREFILL());
        }
        if (value.getRECEIVED() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getRECEIVED());
        }
        if (value.getDEBIT() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getDEBIT());
        }
        if (value.getOUTSTANDING() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getOUTSTANDING());
        }
      }
    };
    // Only MEMBERID is bound, so an object with a matching id but stale other values still deletes
    // the row.
    this.__deletionAdapterOfMemberListGeSe = new EntityDeletionOrUpdateAdapter<MemberListGeSe>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MemberList` WHERE `MEMBERID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberListGeSe value) {
        // Binds the only placeholder, the primary key of the object being deleted.
        stmt.bindLong(1, value.getMEMBERID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MemberList";
        return _query;
      }
    };
  }

  /**
   * Every row in the list is inserted in one transaction. For example, if the third of three rows
   * repeats an existing MEMBERID, the abort throws before setTransactionSuccessful, and
   * endTransaction rolls back the first two as well.
   */
  @Override
  public void insertAll(List<MemberListGeSe> memberListGeSes) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMemberListGeSe.insert(memberListGeSes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose MEMBERID equals the argument's; if no row matches, nothing changes and
   * no error is raised.
   */
  @Override
  public void delete(MemberListGeSe memberListGeSe) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMemberListGeSe.handle(memberListGeSe);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Has no WHERE clause, so it removes every row in MemberList.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<MemberListGeSe> getAll() {
    // Reads the whole table with no ordering clause.
    final String _sql = "SELECT * FROM MemberList";
    // Zero is the count of bind arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, before the loop. A missing column throws
      // IllegalArgumentException, and the finally block still closes the cursor.
      final int _cursorIndexOfMEMBERID = _cursor.getColumnIndexOrThrow("MEMBERID");
      final int _cursorIndexOfFIRMNAME = _cursor.getColumnIndexOrThrow("FIRMNAME");
      final int _cursorIndexOfMEMBERNAME = _cursor.getColumnIndexOrThrow("MEMBERNAME");
      final int _cursorIndexOfMOBILENO = _cursor.getColumnIndexOrThrow("MOBILENO");
      final int _cursorIndexOfMEMBERCODE = _cursor.getColumnIndexOrThrow("MEMBERCODE");
      final int _cursorIndexOfDMRBAL = _cursor.getColumnIndexOrThrow("DMRBAL");
      final int _cursorIndexOfBALANCE = _cursor.getColumnIndexOrThrow("BALANCE");
      final int _cursorIndexOfCOMMISSION = _cursor.getColumnIndexOrThrow("COMMISSION");
      final int _cursorIndexOfREFILL = _cursor.getColumnIndexOrThrow("REFILL");
      final int _cursorIndexOfRECEIVED = _cursor.getColumnIndexOrThrow("RECEIVED");
      final int _cursorIndexOfDEBIT = _cursor.getColumnIndexOrThrow("DEBIT");
      final int _cursorIndexOfOUTSTANDING = _cursor.getColumnIndexOrThrow("OUTSTANDING");
      // The list is presized to the row count, so adding every row never grows it.
      final List<MemberListGeSe> _result = new ArrayList<MemberListGeSe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberListGeSe _item;
        _item = new MemberListGeSe();
        final long _tmpMEMBERID;
        _tmpMEMBERID = _cursor.getLong(_cursorIndexOfMEMBERID);
        _item.setMEMBERID(_tmpMEMBERID);
        final String _tmpFIRMNAME;
        // getString is used directly because it can already return null for an SQL NULL.
        _tmpFIRMNAME = _cursor.getString(_cursorIndexOfFIRMNAME);
        _item.setFIRMNAME(_tmpFIRMNAME);
        final String _tmpMEMBERNAME;
        _tmpMEMBERNAME = _cursor.getString(_cursorIndexOfMEMBERNAME);
        _item.setMEMBERNAME(_tmpMEMBERNAME);
        final String _tmpMOBILENO;
        _tmpMOBILENO = _cursor.getString(_cursorIndexOfMOBILENO);
        _item.setMOBILENO(_tmpMOBILENO);
        final String _tmpMEMBERCODE;
        _tmpMEMBERCODE = _cursor.getString(_cursorIndexOfMEMBERCODE);
        _item.setMEMBERCODE(_tmpMEMBERCODE);
        final Double _tmpDMRBAL;
        // Numeric columns are checked with isNull first, because getDouble returns a primitive and
        // cannot report NULL. Without the check, a missing value would come back as a number
        // instead of null.
        if (_cursor.isNull(_cursorIndexOfDMRBAL)) {
          _tmpDMRBAL = null;
        } else {
          _tmpDMRBAL = _cursor.getDouble(_cursorIndexOfDMRBAL);
        }
        _item.setDMRBAL(_tmpDMRBAL);
        final Double _tmpBALANCE;
        if (_cursor.isNull(_cursorIndexOfBALANCE)) {
          _tmpBALANCE = null;
        } else {
          _tmpBALANCE = _cursor.getDouble(_cursorIndexOfBALANCE);
        }
        _item.setBALANCE(_tmpBALANCE);
        final Double _tmpCOMMISSION;
        if (_cursor.isNull(_cursorIndexOfCOMMISSION)) {
          _tmpCOMMISSION = null;
        } else {
          _tmpCOMMISSION = _cursor.getDouble(_cursorIndexOfCOMMISSION);
        }
        _item.setCOMMISSION(_tmpCOMMISSION);
        final Double _tmpREFILL;
        if (_cursor.isNull(_cursorIndexOfREFILL)) {
          _tmpREFILL = null;
        } else {
          _tmpREFILL = _cursor.getDouble(_cursorIndexOfREFILL);
        }
        _item.setREFILL(_tmpREFILL);
        final Double _tmpRECEIVED;
        if (_cursor.isNull(_cursorIndexOfRECEIVED)) {
          _tmpRECEIVED = null;
        } else {
          _tmpRECEIVED = _cursor.getDouble(_cursorIndexOfRECEIVED);
        }
        _item.setRECEIVED(_tmpRECEIVED);
        final Double _tmpDEBIT;
        if (_cursor.isNull(_cursorIndexOfDEBIT)) {
          _tmpDEBIT = null;
        } else {
          _tmpDEBIT = _cursor.getDouble(_cursorIndexOfDEBIT);
        }
        _item.setDEBIT(_tmpDEBIT);
        final Double _tmpOUTSTANDING;
        if (_cursor.isNull(_cursorIndexOfOUTSTANDING)) {
          _tmpOUTSTANDING = null;
        } else {
          _tmpOUTSTANDING = _cursor.getDouble(_cursorIndexOfOUTSTANDING);
        }
        _item.setOUTSTANDING(_tmpOUTSTANDING);
        // One new object is added per cursor row, so the list size equals the number of rows read.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both the normal return and any exception, so the cursor and the pooled query are
      // always released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The argument is bound unchanged as the LIKE pattern, with no wildcards added. For example,
   * "ab%" matches firm names that start with "ab", while plain "ab" matches only a firm name equal
   * to "ab".
   */
  @Override
  public List<MemberListGeSe> SearchMember(String name) {
    final String _sql = "SELECT * FROM MemberList WHERE FIRMNAME like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL; FIRMNAME LIKE NULL is never true, so the method returns an empty
    // list.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Runs outside any transaction, like getAll.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMEMBERID = _cursor.getColumnIndexOrThrow("MEMBERID");
      final int _cursorIndexOfFIRMNAME = _cursor.getColumnIndexOrThrow("FIRMNAME");
      final int _cursorIndexOfMEMBERNAME = _cursor.getColumnIndexOrThrow("MEMBERNAME");
      final int _cursorIndexOfMOBILENO = _cursor.getColumnIndexOrThrow("MOBILENO");
      final int _cursorIndexOfMEMBERCODE = _cursor.getColumnIndexOrThrow("MEMBERCODE");
      final int _cursorIndexOfDMRBAL = _cursor.getColumnIndexOrThrow("DMRBAL");
      final int _cursorIndexOfBALANCE = _cursor.getColumnIndexOrThrow("BALANCE");
      final int _cursorIndexOfCOMMISSION = _cursor.getColumnIndexOrThrow("COMMISSION");
      final int _cursorIndexOfREFILL = _cursor.getColumnIndexOrThrow("REFILL");
      final int _cursorIndexOfRECEIVED = _cursor.getColumnIndexOrThrow("RECEIVED");
      final int _cursorIndexOfDEBIT = _cursor.getColumnIndexOrThrow("DEBIT");
      final int _cursorIndexOfOUTSTANDING = _cursor.getColumnIndexOrThrow("OUTSTANDING");
      final List<MemberListGeSe> _result = new ArrayList<MemberListGeSe>(_cursor.getCount());
      // Each row is converted exactly as in getAll, with null checks on the numeric columns.
      while(_cursor.moveToNext()) {
        final MemberListGeSe _item;
        _item = new MemberListGeSe();
        final long _tmpMEMBERID;
        _tmpMEMBERID = _cursor.getLong(_cursorIndexOfMEMBERID);
        _item.setMEMBERID(_tmpMEMBERID);
        final String _tmpFIRMNAME;
        _tmpFIRMNAME = _cursor.getString(_cursorIndexOfFIRMNAME);
        _item.setFIRMNAME(_tmpFIRMNAME);
        final String _tmpMEMBERNAME;
        _tmpMEMBERNAME = _cursor.getString(_cursorIndexOfMEMBERNAME);
        _item.setMEMBERNAME(_tmpMEMBERNAME);
        final String _tmpMOBILENO;
        _tmpMOBILENO = _cursor.getString(_cursorIndexOfMOBILENO);
        _item.setMOBILENO(_tmpMOBILENO);
        final String _tmpMEMBERCODE;
        _tmpMEMBERCODE = _cursor.getString(_cursorIndexOfMEMBERCODE);
        _item.setMEMBERCODE(_tmpMEMBERCODE);
        final Double _tmpDMRBAL;
        if (_cursor.isNull(_cursorIndexOfDMRBAL)) {
          _tmpDMRBAL = null;
        } else {
          _tmpDMRBAL = _cursor.getDouble(_cursorIndexOfDMRBAL);
        }
        _item.setDMRBAL(_tmpDMRBAL);
        final Double _tmpBALANCE;
        if (_cursor.isNull(_cursorIndexOfBALANCE)) {
          _tmpBALANCE = null;
        } else {
          _tmpBALANCE = _cursor.getDouble(_cursorIndexOfBALANCE);
        }
        _item.setBALANCE(_tmpBALANCE);
        final Double _tmpCOMMISSION;
        if (_cursor.isNull(_cursorIndexOfCOMMISSION)) {
          _tmpCOMMISSION = null;
        } else {
          _tmpCOMMISSION = _cursor.getDouble(_cursorIndexOfCOMMISSION);
        }
        _item.setCOMMISSION(_tmpCOMMISSION);
        final Double _tmpREFILL;
        if (_cursor.isNull(_cursorIndexOfREFILL)) {
          _tmpREFILL = null;
        } else {
          _tmpREFILL = _cursor.getDouble(_cursorIndexOfREFILL);
        }
        _item.setREFILL(_tmpREFILL);
        final Double _tmpRECEIVED;
        if (_cursor.isNull(_cursorIndexOfRECEIVED)) {
          _tmpRECEIVED = null;
        } else {
          _tmpRECEIVED = _cursor.getDouble(_cursorIndexOfRECEIVED);
        }
        _item.setRECEIVED(_tmpRECEIVED);
        final Double _tmpDEBIT;
        if (_cursor.isNull(_cursorIndexOfDEBIT)) {
          _tmpDEBIT = null;
        } else {
          _tmpDEBIT = _cursor.getDouble(_cursorIndexOfDEBIT);
        }
        _item.setDEBIT(_tmpDEBIT);
        final Double _tmpOUTSTANDING;
        if (_cursor.isNull(_cursorIndexOfOUTSTANDING)) {
          _tmpOUTSTANDING = null;
        } else {
          _tmpOUTSTANDING = _cursor.getDouble(_cursorIndexOfOUTSTANDING);
        }
        _item.setOUTSTANDING(_tmpOUTSTANDING);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

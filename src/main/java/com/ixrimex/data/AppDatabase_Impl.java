/*
 * Opens the app's SQLite database through Room, defines seven tables, checks their shape after a
 * migration, and hands out one lazily created DAO per table. createOpenHelper wraps a
 * RoomOpenHelper delegate in the helper built by the configured factory. Room then calls
 * createAllTables for a new file, validateMigration after an upgrade, and onOpen each time the
 * database opens; onOpen records the database and starts change tracking.
 * createInvalidationTracker names the same seven tables, so writes to any of them reach observers.
 * Each DAO getter locks on this instance and builds its DAO at most once.
 */
package com.ixrimex.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixrimex.Beans.DPPBankListDao;
import com.ixrimex.Beans.DPPBankListDao_Impl;
import com.ixrimex.Beans.MemberListDao;
import com.ixrimex.Beans.MemberListDao_Impl;
import com.ixrimex.Beans.NPPBankListDao;
import com.ixrimex.Beans.NPPBankListDao_Impl;
import com.ixrimex.Beans.NTDBankListDao;
import com.ixrimex.Beans.NTDBankListDao_Impl;
import com.ixrimex.Beans.PaymentModeListDao;
import com.ixrimex.Beans.PaymentModeListDao_Impl;
import com.ixrimex.Beans.RDTBankListDao;
import com.ixrimex.Beans.RDTBankListDao_Impl;
import com.ixrimex.Beans.ServiceListDao;
import com.ixrimex.Beans.ServiceListDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a DAO stored inside a getter's synchronized block is seen fully built by
   * threads that take the unlocked path. The field is null until that getter's first call, and the
   * six fields below work the same way.
   */
  private volatile ServiceListDao _serviceListDao;

  private volatile MemberListDao _memberListDao;

  private volatile PaymentModeListDao _paymentModeListDao;

  private volatile NTDBankListDao _nTDBankListDao;

  private volatile DPPBankListDao _dPPBankListDao;

  private volatile NPPBankListDao _nPPBankListDao;

  private volatile RDTBankListDao _rDTBankListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 8 is the schema version this delegate describes. The two strings after the delegate are
    // the identity hash and the legacy hash, which RoomOpenHelper compares with the row stored in
    // room_master_table when it opens the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement harmless when the table already exists. Each table's
        // column names, types, NOT NULL flags and primary key must match the TableInfo built for
        // that table in validateMigration, or a later migration check will throw.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceList` (`SERVICEID` TEXT NOT NULL, `SERVICENAME` TEXT, `SMSCODE` TEXT, `SERVICETYPE` INTEGER NOT NULL, `SERVICEMODE` INTEGER NOT NULL, `OPERATORID` INTEGER NOT NULL, `LINK` TEXT, `UB` INTEGER NOT NULL, PRIMARY KEY(`SERVICEID`))");
        // MemberList is keyed by a non-null integer MEMBERID. All eleven other columns allow NULL:
        // four are TEXT and seven are REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MemberList` (`MEMBERID` INTEGER NOT NULL, `FIRMNAME` TEXT, `MEMBERNAME` TEXT, `MOBILENO` TEXT, `MEMBERCODE` TEXT, `DMRBAL` REAL, `BALANCE` REAL, `COMMISSION` REAL, `REFILL` REAL, `RECEIVED` REAL, `DEBIT` REAL, `OUTSTANDING` REAL, PRIMARY KEY(`MEMBERID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PayModeList` (`ID` INTEGER NOT NULL, `NAME` TEXT, PRIMARY KEY(`ID`))");
        // The four bank-list tables use the same four columns and the same BankId key and differ
        // only in name. A column change to one of them needs the matching change in its own
        // validateMigration block.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NTDBankList` (`BankId` INTEGER NOT NULL, `AccountVerification` INTEGER NOT NULL, `BankName` TEXT, `IFSCCode` TEXT, PRIMARY KEY(`BankId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DPPBankList` (`BankId` INTEGER NOT NULL, `AccountVerification` INTEGER NOT NULL, `BankName` TEXT, `IFSCCode` TEXT, PRIMARY KEY(`BankId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NPPBankList` (`BankId` INTEGER NOT NULL, `AccountVerification` INTEGER NOT NULL, `BankName` TEXT, `IFSCCode` TEXT, PRIMARY KEY(`BankId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RDTBankList` (`BankId` INTEGER NOT NULL, `AccountVerification` INTEGER NOT NULL, `BankName` TEXT, `IFSCCode` TEXT, PRIMARY KEY(`BankId`))");
        // room_master_table holds a single row with id 42. INSERT OR REPLACE overwrites that row
        // instead of adding another. Its identity_hash must equal the first hash string passed to
        // RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7a9798fa9a4e5306cd9c65a9dd2c1447\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the seven entity tables and leaves room_master_table in place.
        // createAllTables recreates them and rewrites the hash row.
        _db.execSQL("DROP TABLE IF EXISTS `ServiceList`");
        _db.execSQL("DROP TABLE IF EXISTS `MemberList`");
        _db.execSQL("DROP TABLE IF EXISTS `PayModeList`");
        _db.execSQL("DROP TABLE IF EXISTS `NTDBankList`");
        _db.execSQL("DROP TABLE IF EXISTS `DPPBankList`");
        _db.execSQL("DROP TABLE IF EXISTS `NPPBankList`");
        _db.execSQL("DROP TABLE IF EXISTS `RDTBankList`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered on the database builder. Otherwise
        // each callback's onCreate runs in registration order, after createAllTables has built the
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is initialised on this connection before
        // any user onOpen callback runs. This way a callback that queries or observes through a
        // DAO finds the database ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, this builds the expected shape and compares it with what TableInfo.read
        // finds in the file. The first mismatch throws IllegalStateException with both
        // descriptions, which stops the open. The Column arguments are name, type, notNull and
        // primary-key position. For example, SERVICEID ("TEXT", true, 1) is the non-null first key
        // column, and SERVICENAME ("TEXT", false, 0) is nullable and not part of the key.
        final HashMap<String, TableInfo.Column> _columnsServiceList = new HashMap<String, TableInfo.Column>(8);
        _columnsServiceList.put("SERVICEID", new TableInfo.Column("SERVICEID", "TEXT", true, 1));
        _columnsServiceList.put("SERVICENAME", new TableInfo.Column("SERVICENAME", "TEXT", false, 0));
        _columnsServiceList.put("SMSCODE", new TableInfo.Column("SMSCODE", "TEXT", false, 0));
        _columnsServiceList.put("SERVICETYPE", new TableInfo.Column("SERVICETYPE", "INTEGER", true, 0));
        _columnsServiceList.put("SERVICEMODE", new TableInfo.Column("SERVICEMODE", "INTEGER", true, 0));
        _columnsServiceList.put("OPERATORID", new TableInfo.Column("OPERATORID", "INTEGER", true, 0));
        _columnsServiceList.put("LINK", new TableInfo.Column("LINK", "TEXT", false, 0));
        _columnsServiceList.put("UB", new TableInfo.Column("UB", "INTEGER", true, 0));
        // Empty foreign-key and index sets mean the existing table is expected to have none.
        // Adding an index in a migration without adding it here fails the equality check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceList = new TableInfo("ServiceList", _columnsServiceList, _foreignKeysServiceList, _indicesServiceList);
        final TableInfo _existingServiceList = TableInfo.read(_db, "ServiceList");
        if (! _infoServiceList.equals(_existingServiceList)) {
          throw new IllegalStateException("Migration didn't properly handle ServiceList(com.ixrimex.Beans.ServiceListGeSe).\n"
                  + " Expected:\n" + _infoServiceList + "\n"
                  + " Found:\n" + _existingServiceList);
        }
        // Same check for MemberList's twelve columns. Only MEMBERID has a nonzero key position,
        // and the REAL columns are all expected to be nullable.
        final HashMap<String, TableInfo.Column> _columnsMemberList = new HashMap<String, TableInfo.Column>(12);
        _columnsMemberList.put("MEMBERID", new TableInfo.Column("MEMBERID", "INTEGER", true, 1));
        _columnsMemberList.put("FIRMNAME", new TableInfo.Column("FIRMNAME", "TEXT", false, 0));
        _columnsMemberList.put("MEMBERNAME", new TableInfo.Column("MEMBERNAME", "TEXT", false, 0));
        _columnsMemberList.put("MOBILENO", new TableInfo.Column("MOBILENO", "TEXT", false, 0));
        _columnsMemberList.put("MEMBERCODE", new TableInfo.Column("MEMBERCODE", "TEXT", false, 0));
        _columnsMemberList.put("DMRBAL", new TableInfo.Column("DMRBAL", "REAL", false, 0));
        _columnsMemberList.put("BALANCE", new TableInfo.Column("BALANCE", "REAL", false, 0));
        _columnsMemberList.put("COMMISSION", new TableInfo.Column("COMMISSION", "REAL", false, 0));
        _columnsMemberList.put("REFILL", new TableInfo.Column("REFILL", "REAL", false, 0));
        _columnsMemberList.put("RECEIVED", new TableInfo.Column("RECEIVED", "REAL", false, 0));
        _columnsMemberList.put("DEBIT", new TableInfo.Column("DEBIT", "REAL", false, 0));
        _columnsMemberList.put("OUTSTANDING", new TableInfo.Column("OUTSTANDING", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMemberList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMemberList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMemberList = new TableInfo("MemberList", _columnsMemberList, _foreignKeysMemberList, _indicesMemberList);
        final TableInfo _existingMemberList = TableInfo.read(_db, "MemberList");
        if (! _infoMemberList.equals(_existingMemberList)) {
          throw new IllegalStateException("Migration didn't properly handle MemberList(com.ixrimex.Beans.MemberListGeSe).\n"
                  + " Expected:\n" + _infoMemberList + "\n"
                  + " Found:\n" + _existingMemberList);
        }
        // PayModeList has two columns: the non-null key ID and a nullable NAME.
        final HashMap<String, TableInfo.Column> _columnsPayModeList = new HashMap<String, TableInfo.Column>(2);
        _columnsPayModeList.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsPayModeList.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayModeList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayModeList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayModeList = new TableInfo("PayModeList", _columnsPayModeList, _foreignKeysPayModeList, _indicesPayModeList);
        final TableInfo _existingPayModeList = TableInfo.read(_db, "PayModeList");
        if (! _infoPayModeList.equals(_existingPayModeList)) {
          throw new IllegalStateException("Migration didn't properly handle PayModeList(com.ixrimex.Beans.PaymentModeListGeSe).\n"
                  + " Expected:\n" + _infoPayModeList + "\n"
                  + " Found:\n" + _existingPayModeList);
        }
        // The four bank-list checks repeat one layout: BankId as the non-null first key column,
        // AccountVerification as non-null INTEGER, and BankName and IFSCCode as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsNTDBankList = new HashMap<String, TableInfo.Column>(4);
        _columnsNTDBankList.put("BankId", new TableInfo.Column("BankId", "INTEGER", true, 1));
        _columnsNTDBankList.put("AccountVerification", new TableInfo.Column("AccountVerification", "INTEGER", true, 0));
        _columnsNTDBankList.put("BankName", new TableInfo.Column("BankName", "TEXT", false, 0));
        _columnsNTDBankList.put("IFSCCode", new TableInfo.Column("IFSCCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNTDBankList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNTDBankList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNTDBankList = new TableInfo("NTDBankList", _columnsNTDBankList, _foreignKeysNTDBankList, _indicesNTDBankList);
        final TableInfo _existingNTDBankList = TableInfo.read(_db, "NTDBankList");
        if (! _infoNTDBankList.equals(_existingNTDBankList)) {
          throw new IllegalStateException("Migration didn't properly handle NTDBankList(com.ixrimex.Beans.NTDBankGeSe).\n"
                  + " Expected:\n" + _infoNTDBankList + "\n"
                  + " Found:\n" + _existingNTDBankList);
        }
        final HashMap<String, TableInfo.Column> _columnsDPPBankList = new HashMap<String, TableInfo.Column>(4);
        _columnsDPPBankList.put("BankId", new TableInfo.Column("BankId", "INTEGER", true, 1));
        _columnsDPPBankList.put("AccountVerification", new TableInfo.Column("AccountVerification", "INTEGER", true, 0));
        _columnsDPPBankList.put("BankName", new TableInfo.Column("BankName", "TEXT", false, 0));
        _columnsDPPBankList.put("IFSCCode", new TableInfo.Column("IFSCCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDPPBankList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDPPBankList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDPPBankList = new TableInfo("DPPBankList", _columnsDPPBankList, _foreignKeysDPPBankList, _indicesDPPBankList);
        final TableInfo _existingDPPBankList = TableInfo.read(_db, "DPPBankList");
        if (! _infoDPPBankList.equals(_existingDPPBankList)) {
          throw new IllegalStateException("Migration didn't properly handle DPPBankList(com.ixrimex.Beans.DPPBankGeSe).\n"
                  + " Expected:\n" + _infoDPPBankList + "\n"
                  + " Found:\n" + _existingDPPBankList);
        }
        final HashMap<String, TableInfo.Column> _columnsNPPBankList = new HashMap<String, TableInfo.Column>(4);
        _columnsNPPBankList.put("BankId", new TableInfo.Column("BankId", "INTEGER", true, 1));
        _columnsNPPBankList.put("AccountVerification", new TableInfo.Column("AccountVerification", "INTEGER", true, 0));
        _columnsNPPBankList.put("BankName", new TableInfo.Column("BankName", "TEXT", false, 0));
        _columnsNPPBankList.put("IFSCCode", new TableInfo.Column("IFSCCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNPPBankList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNPPBankList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNPPBankList = new TableInfo("NPPBankList", _columnsNPPBankList, _foreignKeysNPPBankList, _indicesNPPBankList);
        final TableInfo _existingNPPBankList = TableInfo.read(_db, "NPPBankList");
        if (! _infoNPPBankList.equals(_existingNPPBankList)) {
          throw new IllegalStateException("Migration didn't properly handle NPPBankList(com.ixrimex.Beans.NPPBankGeSe).\n"
                  + " Expected:\n" + _infoNPPBankList + "\n"
                  + " Found:\n" + _existingNPPBankList);
        }
        final HashMap<String, TableInfo.Column> _columnsRDTBankList = new HashMap<String, TableInfo.Column>(4);
        _columnsRDTBankList.put("BankId", new TableInfo.Column("BankId", "INTEGER", true, 1));
        _columnsRDTBankList.put("AccountVerification", new TableInfo.Column("AccountVerification", "INTEGER", true, 0));
        _columnsRDTBankList.put("BankName", new TableInfo.Column("BankName", "TEXT", false, 0));
        _columnsRDTBankList.put("IFSCCode", new TableInfo.Column("IFSCCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRDTBankList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRDTBankList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRDTBankList = new TableInfo("RDTBankList", _columnsRDTBankList, _foreignKeysRDTBankList, _indicesRDTBankList);
        final TableInfo _existingRDTBankList = TableInfo.read(_db, "RDTBankList");
        if (! _infoRDTBankList.equals(_existingRDTBankList)) {
          throw new IllegalStateException("Migration didn't properly handle RDTBankList(com.ixrimex.Beans.RDTBankGeSe).\n"
                  + " Expected:\n" + _infoRDTBankList + "\n"
                  + " Found:\n" + _existingRDTBankList);
        }
      }
    }, "7a9798fa9a4e5306cd9c65a9dd2c1447", "a0083e23cdf43af4c53ac63a0cd2d6e7");
    // The database name and the RoomOpenHelper callback go into the framework configuration. The
    // callback is what receives the create, upgrade and open events that reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The actual SQLite helper comes from the factory carried in the configuration, so this method
    // never opens the file itself. Opening happens later, when a readable or writable database is
    // first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the CREATE statements exactly. A table missing from this list would
    // have its writes go unnoticed by observed queries on it.
    return new InvalidationTracker(this, "ServiceList","MemberList","PayModeList","NTDBankList","DPPBankList","NPPBankList","RDTBankList");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven DELETEs share one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ServiceList`");
      _db.execSQL("DELETE FROM `MemberList`");
      _db.execSQL("DELETE FROM `PayModeList`");
      _db.execSQL("DELETE FROM `NTDBankList`");
      _db.execSQL("DELETE FROM `DPPBankList`");
      _db.execSQL("DELETE FROM `NPPBankList`");
      _db.execSQL("DELETE FROM `RDTBankList`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint runs only for its side effect, so the cursor is closed at once. VACUUM
      // is not allowed inside a transaction. If clearAllTables was called within an outer
      // transaction, endTransaction leaves that transaction open and the vacuum is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the ServiceList DAO. The first read skips the lock; only on null does the thread lock
   * this instance and check again. So two threads racing on the first call build one DAO and both
   * receive it.
   */
  @Override
  public ServiceListDao serviceListModel() {
    if (_serviceListDao != null) {
      return _serviceListDao;
    } else {
      synchronized(this) {
        if(_serviceListDao == null) {
          _serviceListDao = new ServiceListDao_Impl(this);
        }
        return _serviceListDao;
      }
    }
  }

  /**
   * Returns the MemberList DAO, using the same check, lock and recheck as the ServiceList getter.
   */
  @Override
  public MemberListDao memberModel() {
    if (_memberListDao != null) {
      return _memberListDao;
    } else {
      synchronized(this) {
        if(_memberListDao == null) {
          _memberListDao = new MemberListDao_Impl(this);
        }
        return _memberListDao;
      }
    }
  }

  /**
   * Returns the DAO for the PayModeList table, built once under the lock on this instance.
   */
  @Override
  public PaymentModeListDao paymentmodeModel() {
    if (_paymentModeListDao != null) {
      return _paymentModeListDao;
    } else {
      synchronized(this) {
        if(_paymentModeListDao == null) {
          _paymentModeListDao = new PaymentModeListDao_Impl(this);
        }
        return _paymentModeListDao;
      }
    }
  }

  /**
   * Returns the NTDBankList DAO, built once. Later calls return the stored instance without
   * locking.
   */
  @Override
  public NTDBankListDao ntdBankModel() {
    if (_nTDBankListDao != null) {
      return _nTDBankListDao;
    } else {
      synchronized(this) {
        if(_nTDBankListDao == null) {
          _nTDBankListDao = new NTDBankListDao_Impl(this);
        }
        return _nTDBankListDao;
      }
    }
  }

  /**
   * Returns the DPPBankList DAO, using the same two-step null check around the lock on this
   * instance.
   */
  @Override
  public DPPBankListDao dppBankModel() {
    if (_dPPBankListDao != null) {
      return _dPPBankListDao;
    } else {
      synchronized(this) {
        if(_dPPBankListDao == null) {
          _dPPBankListDao = new DPPBankListDao_Impl(this);
        }
        return _dPPBankListDao;
      }
    }
  }

  /**
   * Returns the NPPBankList DAO. The second null check inside the lock keeps a thread that waited
   * on the lock from building a second instance.
   */
  @Override
  public NPPBankListDao nppBankModel() {
    if (_nPPBankListDao != null) {
      return _nPPBankListDao;
    } else {
      synchronized(this) {
        if(_nPPBankListDao == null) {
          _nPPBankListDao = new NPPBankListDao_Impl(this);
        }
        return _nPPBankListDao;
      }
    }
  }

  /**
   * Returns the RDTBankList DAO, built once and shared by every caller after that.
   */
  @Override
  public RDTBankListDao rdtBankModel() {
    if (_rDTBankListDao != null) {
      return _rDTBankListDao;
    } else {
      synchronized(this) {
        if(_rDTBankListDao == null) {
          _rDTBankListDao = new RDTBankListDao_Impl(this);
        }
        return _rDTBankListDao;
      }
    }
  }
}

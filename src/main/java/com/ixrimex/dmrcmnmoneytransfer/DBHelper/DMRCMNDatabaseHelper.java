package com.ixrimex.dmrcmnmoneytransfer.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite helper of the DMRCMN money-transfer screens.
 *
 * Its callers (DMRCMNAddRecipient.GetIMWBankListServer, DMRCMNBMTSend.GetBankGatewayList) only create it
 * and {@link #close()} it when their web-service reply has been handled: the bank and gateway lists they load
 * are kept in memory and never written here. So the database has no tables, and since nobody asks for
 * {@code getReadableDatabase()/getWritableDatabase()} no database file is ever created.
 */
public class DMRCMNDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "dmrcmn.db";
    public static final int DATABASE_VERSION = 1;

    public DMRCMNDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // no tables: nothing in the app stores DMRCMN data locally
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only version
    }
}

/*
 * Holds one lazily built Room database for the whole process. getInstance builds it on its first
 * call, and every later call returns that instance and ignores its own Context. destroyInstance
 * closes the database, so the next getInstance builds a fresh one.
 */
package com.ixrimex.data;

import android.content.Context;

import androidx.room.Room;

public class DatabaseClient {

    private static DatabaseClient mInstance;
    private final AppDatabase appDatabase;

    private DatabaseClient(Context context) {
        // If the schema version changes and no migration is supplied,
        // fallbackToDestructiveMigration drops and recreates the tables, so the locally cached
        // lists are lost rather than the app crashing.
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "MRechargeDB").fallbackToDestructiveMigration().build();
    }

    /**
     * synchronized so two threads calling at once cannot each build a database; without it, two
     * open Room instances could exist on the same file.
     */
    public static synchronized DatabaseClient getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(context);
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    /**
     * Closing before nulling the field keeps the old connection from leaking. It must not run
     * while another caller still holds the AppDatabase returned earlier.
     */
    public static synchronized void destroyInstance() {
        if (mInstance != null) {
            mInstance.appDatabase.close();
            mInstance = null;
        }
    }
}

/*
 * Application subclass that, on startup, initialises the AndroidNetworking library once and keeps
 * a single static MyApplication and context.
 */
package com.ixrimex;

import android.app.Application;
import android.content.Context;

import com.androidnetworking.AndroidNetworking;

public class MyApplication extends Application {

    private static MyApplication instance;
    private static Context ctx;

    private MyApplication(Context context) {
        ctx = context;
        AndroidNetworking.initialize(context);
    }

    public MyApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first call creates the private instance with this application as its context.
        getInstance(this);
    }

    public static synchronized MyApplication getInstance(Context context) {
        // Later calls return the cached instance and ignore their context argument; synchronized
        // keeps creation to one instance across threads.
        if (instance == null) {
            instance = new MyApplication(context);
        }
        return instance;
    }

}

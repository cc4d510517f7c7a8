// Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves: only the members the app
// calls. Requests go through OkHttp; listeners are called on the main thread. The system property
// "ixrimex.service.url" (e.g. http://127.0.0.1:8080) replaces scheme, host and port of every request, keeping the path.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient client;

    public static void initialize(Context context) {
        client = new OkHttpClient();
    }

    public static ANRequest post(String url) {
        if (client == null) throw new IllegalStateException("AndroidNetworking.initialize was not called");
        return new ANRequest(client, url);
    }
}

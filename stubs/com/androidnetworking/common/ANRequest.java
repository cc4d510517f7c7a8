// Stand-in for Fast Android Networking's POST request and its builder (see com.androidnetworking.AndroidNetworking).
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private OkHttpClient client;
    private final String url;
    private String contentType = "application/octet-stream";
    private FormBody.Builder form;
    private byte[] bytes;
    private Object tag;

    public ANRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public ANRequest setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ANRequest addBodyParameter(String key, String value) {
        if (form == null) form = new FormBody.Builder();
        form.add(key, value);
        return this;
    }

    public ANRequest addByteBody(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    /**
     * The priority is ignored here, while the library uses it to order its queued requests.
     */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ANRequest setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsString(StringRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        RequestBody body = form != null ? form.build() : RequestBody.create(MediaType.parse(contentType), bytes == null ? new byte[0] : bytes);
        Request request = new Request.Builder().url(target(url)).post(body).tag(tag).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError(0, null, "connectionError", e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (response.isSuccessful()) main.post(() -> listener.onResponse(text));
                else main.post(() -> listener.onError(new ANError(response.code(), text, "responseFromServerError", null)));
            }
        });
    }

    /**
     * Unlike the library, which posts to the given URL, this keeps path and query but takes
     * scheme, host and port from the ixrimex.service.url system property when it is set.
     */
    private static HttpUrl target(String url) {
        HttpUrl written = HttpUrl.get(url);
        String service = System.getProperty("ixrimex.service.url");
        if (service == null || service.isEmpty()) return written;
        HttpUrl local = HttpUrl.get(service);
        return written.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
    }
}

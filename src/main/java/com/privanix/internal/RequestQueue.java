/*
 * add turns each HttpRequest into an OkHttp call and enqueues it. Both OkHttp callbacks end in
 * deliver, which posts request.deliver onto the main looper with a status code, the body text and
 * an exception. Either the body or the exception is set, never both.
 */
package com.privanix.internal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Runs HTTP requests on OkHttp's threads and answers their listeners on the main thread. It keeps
 * no response cache.
 */
public class RequestQueue {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void add(final HttpRequest<?> request) {
        client.newCall(request.toHttpRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports code 0 and a null body.
                deliver(request, 0, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response after its body is read as a string. A
                // read error becomes the same code-0 failure as a transport error.
                try (Response answer = response) {
                    deliver(request, answer.code(), answer.body().string(), null);
                } catch (IOException e) {
                    deliver(request, 0, null, e);
                }
            }
        });
    }

    private void deliver(final HttpRequest<?> request, final int code, final String body, final IOException failure) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.deliver(code, body, failure);
            }
        });
    }
}

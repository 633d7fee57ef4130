// Stand-in for NoHttp's RequestQueue (outside code, not served by Maven Central): each request is
// fetched with HttpURLConnection on a background thread and its result is posted to the main looper.
package com.drateno.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        listener.onStart(what);
        // Each request starts its own new thread at once, so any number run in parallel, unlike
        // NoHttp, whose queue hands requests to a fixed number of worker threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    connection.setRequestMethod(request.method.name());
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    result = request.parseResponse(body.toByteArray());
                } catch (IOException e) {
                    result = null;
                }
                final Response<T> response = new Response<T>(result);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.get() != null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        }).start();
    }
}

/*
 * Each get runs the request on a shared cached thread pool and hands the parsed answer, or any
 * exception, to the callback by posting to the main looper, so callbacks always run on the main
 * thread. Connection errors, non-2xx statuses and Gson parse errors all end in onFailure.
 */
package com.ixdelin.mobile.module.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GETs a path of the shop server off the main thread, parses the JSON answer with Gson and answers
 * on the main thread. The server's address is the system property "ixdelin.api.url".
 */
public class ApiClient {

    public interface Callback<T> {
        void onSuccess(T response);

        void onFailure(Throwable e);
    }

    private static final Gson gson = new Gson();
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static String getBaseUrl() {
        return System.getProperty("ixdelin.api.url", "http://127.0.0.1:8080");
    }

    public static <T> void get(final String path, final Type type, final Callback<T> callback) {
        // Bound to the main looper, not the caller's, so get may be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
                    try {
                        int code = connection.getResponseCode();
                        // Integer division keeps only the class: 204 gives 2 and passes, 304 gives
                        // 3 and fails.
                        if (code / 100 != 2) {
                            throw new IOException("HTTP " + code + " for " + path);
                        }
                        Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                        // Gson reads the body straight from the stream into the type passed in.
                        final T response = gson.fromJson(reader, type);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    } finally {
                        // Runs whether the answer parsed or threw, before the exception reaches
                        // the catch below.
                        connection.disconnect();
                    }
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }
}

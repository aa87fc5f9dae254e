/*
 * Single shared HTTP client. Each request runs on a small pool of worker threads, and its outcome
 * is posted back to the main thread. request builds the URL and optional headers and tag, and
 * execute runs the call synchronously on a worker. A status of 200 calls onSuccess, and any other
 * status calls onError with the body. A network failure calls onError with a fixed message. The
 * OkHttp client pins the server certificate, does not follow redirects, and adds a user agent
 * taken from the first context ever passed in.
 */
package com.lorvovia.porsi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Static and rewritten on every getInstance call; the constructor reads it for the user agent
     * only once.
     */
    private static Context appContext;
    private final OkHttpClient client;
    private final Handler mainHandler;
    private final Executor executor;
    private static final Object lock = new Object();
    private static ApiClient instance = null;
    /**
     * Empty, so buildUrl uses the given path as is; callers pass full URLs.
     */
    private static String basePath = "";

    private void addHeaders(Request.Builder requestBuilder, ArrayMap<String, String> headers) {
        for (String key : headers.keySet()) {
            requestBuilder.addHeader(key, headers.get(key));
        }
    }

    private void execute(final Request.Builder requestBuilder, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    System.setProperty("http.keepAlive", "false");
                    final Response response = client.newCall(requestBuilder.build()).execute();
                    // string() reads the whole body on the worker thread and closes it, so the
                    // main-thread callback only gets a finished String.
                    final String responseString = response.body().string();
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only exactly 200 counts as success; 204, or a 302 that is not
                                // followed, goes to onError with its body.
                                if (response.code() == 200) {
                                    callback.onSuccess(responseString);
                                } else {
                                    callback.onError(responseString);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("APIs not working...");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Parameters are added as key=value pairs in the map's iteration order, without encoding. For
     * example, path "/x" with {a=1, b=2} gives "/x?a=1&b=2".
     */
    private String buildUrl(String path, ArrayMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (basePath.length() > 0) {
            sb.append(basePath);
        }
        sb.append(path);
        int index = 0;
        if (params != null) {
            for (String key : params.keySet()) {
                sb.append((index == 0) ? "?" : "&");
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                index++;
            }
        }
        return sb.toString();
    }

    public static ApiClient getInstance(Context context) {
        // The context is overwritten on each call, but only the first one reaches the
        // constructor's user agent. The application context is kept, so no screen is held.
        appContext = context.getApplicationContext();
        // double check locking pattern
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private ApiClient() {
        // Five core threads that time out after 5 idle seconds, with an unbounded queue. Extra
        // requests wait in the queue and never add threads, and the pool shrinks to none when
        // idle.
        final ThreadPoolExecutor threadPool =
                new ThreadPoolExecutor(5, 5, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                        new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                return new Thread(r, "OkhttpUtilsThread");
                            }
                        });
        threadPool.allowCoreThreadTimeOut(true);

        executor = threadPool;

        mainHandler = new Handler(Looper.getMainLooper());

        CertificatePinner.Builder sslPinner = new CertificatePinner.Builder();
        sslPinner.add("app-server.example", "sha256/o+zTWxJyzGo47IS3uvNm+fIvn4eECstXsM5rYmCRGsM=");
        sslPinner.add("app-server.example", "sha256/FEzVOUp4dF3gI0ZVPRJhFbSJVXR+uQmMH65xhs1glH4=");
        sslPinner.add("app-server.example", "sha256/Y9mvm0exBk1JoQ57f9Vm28jKo5lFm/woKcVxrYxu80o=");
        CertificatePinner pin = sslPinner.build();

        // Stops a second client from being built if the private constructor is reached again while
        // an instance already exists.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // appContext must already be set, which getInstance does before it calls this constructor.
        builder.addInterceptor(new UserAgentInterceptor(AppUtils.getUserAgent(appContext)));
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(2, TimeUnit.MINUTES);
        // Redirects are turned off for both plain and TLS, so a 3xx response reaches the callback
        // as an error instead of being followed.
        builder.followRedirects(false);
        builder.certificatePinner(pin);
        builder.followSslRedirects(false);
        client = builder.build();
    }

    /**
     * Synchronous calls made with execute() appear among the dispatcher's running calls, so both
     * lists are checked. Requests with no tag never match, because the given tag's equals is
     * called with null.
     */
    public void cancelByTag(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    /**
     * Request.Builder defaults to GET, and postParams only end up in the query string.
     */
    public void request(String path, ArrayMap<String, String> headers, ArrayMap<String, Object> postParams, String tag, Callback callback) {
        final Request.Builder requestBuilder = new Request.Builder();
        if (headers != null) {
            addHeaders(requestBuilder, headers);
        }
        String url = buildUrl(path, postParams);
        requestBuilder.url(url);
        if (tag != null) {
            requestBuilder.tag(tag);
        }
        execute(requestBuilder, callback);
    }

    public void get(String path, Callback callback) {
        request(path, null, null, null, callback);
    }

    public void getWithTag(String path, String tag, Callback callback) {
        request(path, null, null, tag, callback);
    }

    /**
     * Both methods run on the main thread.
     */
    public interface Callback {
        void onSuccess(String json);

        void onError(String errorString);
    }

}

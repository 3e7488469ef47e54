package com.tallano.location.toolkit.task;

import com.tallano.location.toolkit.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One upload of the location service sent off the calling thread. The request itself is
 * SyncHttp.request; the callback, if any, gets the status code and the reply body.
 */
public class HttpPostTask implements Runnable {

    /**
     * Told the outcome of the request: the HTTP status (1009 for a network failure) and the body.
     */
    public interface Callback {
        void onTaskComplete(int code, String result);
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final int timeout;
    private final String userAgent;
    private final String method;
    private final String url;
    private final String body;
    private final boolean gzip;
    private final Callback callback;

    public HttpPostTask(int timeout, String userAgent, String method, String url, String body,
                        boolean gzip, Callback callback) {
        this.timeout = timeout;
        this.userAgent = userAgent;
        this.method = method;
        this.url = url;
        this.body = body;
        this.gzip = gzip;
        this.callback = callback;
    }

    public void executeWithThreadPool() {
        EXECUTOR.execute(this);
    }

    @Override
    public void run() {
        HttpResponse response = SyncHttp.request(url, method, timeout, body, gzip);
        LogUtil.e("DATASET", "[" + userAgent + "] " + method + " " + url + " -> " + response.code);
        if (callback != null) {
            callback.onTaskComplete(response.code, response.jsonData);
        }
    }
}

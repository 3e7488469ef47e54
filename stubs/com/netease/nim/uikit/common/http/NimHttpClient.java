// Stand-in for the NIM UIKit (as customised by the app) NimHttpClient: posts form parameters to a
// url on a background thread, with the headers and user agent registered with NimUIKit, and answers
// on the main thread with the body, the HTTP code and any exception.
package com.netease.nim.uikit.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NimHttpClient {
    public interface NimHttpCallback {
        void onResponse(String response, int code, Throwable exception);
    }

    private static final NimHttpClient INSTANCE = new NimHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static NimHttpClient getInstance() {
        return INSTANCE;
    }

    public NimHttpClient init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    public void execute(String url, Map<String, ?> params, NimHttpCallback callback) {
        EXECUTOR.execute(() -> {
            String body = null;
            int code = 0;
            Throwable error = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                for (Map.Entry<String, String> header : NimUIKitImpl.getConnectionHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (NimUIKitImpl.getUserAgent() != null) {
                    connection.setRequestProperty("User-Agent", NimUIKitImpl.getUserAgent());
                }
                byte[] form = encode(params).getBytes(StandardCharsets.UTF_8);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form);
                }
                code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = in == null ? null : read(in);
            } catch (Exception e) {
                error = e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            String response = body;
            int status = code;
            Throwable exception = error;
            if (callback != null) {
                uiHandler.post(() -> callback.onResponse(response, status, exception));
            }
        });
    }

    private static String encode(Map<String, ?> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

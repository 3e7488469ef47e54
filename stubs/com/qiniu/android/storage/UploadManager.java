// Stand-in for the Qiniu storage SDK's UploadManager: uploads a file to the zone's host as one
// multipart form post (token, key, "x:" variables, file), reporting progress, honouring the
// cancellation signal, and answering through the completion handler on the main thread.
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.AsyncRun;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UploadManager {
    private final Configuration config;
    private final ExecutorService executor;

    public UploadManager(Configuration config, int concurrency) {
        this.config = config;
        this.executor = Executors.newFixedThreadPool(Math.max(1, concurrency));
    }

    public void put(File file, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        UploadOptions opts = options != null ? options : new UploadOptions(null, null, false, null, null);
        Zone zone = config != null ? config.zone : null;
        String host = zone != null ? zone.upHost(token) : null;
        if (file == null || !file.isFile()) {
            finish(completionHandler, key, new ResponseInfo(ResponseInfo.InvalidFile, null, "invalid file", host));
            return;
        }
        if (token == null || token.isEmpty() || host == null || host.isEmpty()) {
            finish(completionHandler, key, new ResponseInfo(ResponseInfo.InvalidArgument, null, "no token or host", host));
            return;
        }
        executor.execute(() -> finish(completionHandler, key, upload(file, key, token, host, opts)));
    }

    private static void finish(UpCompletionHandler handler, String key, ResponseInfo info) {
        if (handler != null) {
            AsyncRun.runInMain(() -> handler.complete(key, info, info.response));
        }
    }

    private static boolean cancelled(UploadOptions opts) {
        return opts.cancellationSignal != null && opts.cancellationSignal.isCancelled();
    }

    private static ResponseInfo upload(File file, String key, String token, String host, UploadOptions opts) {
        if (cancelled(opts)) {
            return new ResponseInfo(ResponseInfo.Cancelled, null, "cancelled by user", host);
        }
        String boundary = "----" + UUID.randomUUID();
        String url = host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setChunkedStreamingMode(0);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                field(out, boundary, "token", token);
                if (key != null) {
                    field(out, boundary, "key", key);
                }
                for (Map.Entry<String, String> entry : opts.params.entrySet()) {
                    if (entry.getKey().startsWith("x:") && entry.getValue() != null) {
                        field(out, boundary, entry.getKey(), entry.getValue());
                    }
                }
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: " + opts.mimeType + "\r\n\r\n");
                long total = file.length();
                long sent = 0;
                byte[] buffer = new byte[64 * 1024];
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled(opts)) {
                            return new ResponseInfo(ResponseInfo.Cancelled, null, "cancelled by user", host);
                        }
                        out.write(buffer, 0, n);
                        sent += n;
                        if (opts.progressHandler != null && total > 0) {
                            double percent = (double) sent / total;
                            AsyncRun.runInMain(() -> opts.progressHandler.progress(key, percent));
                        }
                    }
                }
                write(out, "\r\n--" + boundary + "--\r\n");
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : read(in);
            JSONObject json = null;
            String error = null;
            try {
                json = body.isEmpty() ? null : new JSONObject(body);
            } catch (Exception e) {
                error = "invalid response body";
            }
            if (code != 200 && json != null) {
                error = json.optString("error", "http " + code);
            } else if (code != 200) {
                error = "http " + code;
            }
            return new ResponseInfo(code, json, error, host);
        } catch (UnknownHostException e) {
            return new ResponseInfo(ResponseInfo.UnknownHost, null, e.toString(), host);
        } catch (SocketTimeoutException e) {
            return new ResponseInfo(ResponseInfo.TimedOut, null, e.toString(), host);
        } catch (ConnectException e) {
            return new ResponseInfo(ResponseInfo.CannotConnectToHost, null, e.toString(), host);
        } catch (IOException e) {
            return new ResponseInfo(ResponseInfo.NetworkError, null, e.toString(), host);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void field(OutputStream out, String boundary, String name, String value) throws IOException {
        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n");
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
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

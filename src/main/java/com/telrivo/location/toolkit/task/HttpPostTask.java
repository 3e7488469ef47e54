/*
 * Sends a JSON body by HTTP POST on a background thread and hands the outcome to a TaskListener on
 * the main thread. doInBackground opens the connection, writes the body either gzip-compressed or
 * raw, and reads the reply through parseResponse. onPostExecute then passes the status code, the
 * status message and the body text, which is null on failure, to the callback. The two static
 * helpers classify a status code by its range.
 */
package com.telrivo.location.toolkit.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.device.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public final class HttpPostTask extends AsyncTask<Void, Void, String> {
	private String url = "";
	private TaskListener  callback = null;
    /**
     * Stays at this initial value when the request fails before a response code is read.
     */
    private int statusCode = 1009;
    private String statusMessage = "";
    private boolean gzipEnabled = true;
	private String requestBody;
	private String responseBody;
	private String userAgent;
	private int timeout;

	public HttpPostTask(final int timeout, String userAgent, String url, String requestBody, boolean gzipEnabled, TaskListener callback) {
		this.url = url;
		this.userAgent = userAgent;
		this.callback = callback;
		// A null body is sent as an empty one.
		this.requestBody = requestBody != null ? requestBody:"";
        this.gzipEnabled = gzipEnabled;

        this.timeout = timeout;
	}

	@Override
	protected String doInBackground(Void... params) {
		ByteArrayInputStream bIn = null;
        OutputStream outputStream = null;

		try {
			Logger.log("loglog", "doInBackground:url: " +  url);
			Logger.log("loglog", "doInBackground: request:" + requestBody);
            HttpURLConnection httpCon = (HttpURLConnection) new URL(url).openConnection();
            httpCon.setDoInput(true);
            httpCon.setDoOutput(true);

            // Any timeout outside 1 to 9999 ms becomes 10000 ms: 0 or 15000 both give 10000, while
            // 5000 is kept. Only the connect timeout is set here, not a read timeout.
            if (this.timeout > 0 && this.timeout < 10000) {
            } else {
                this.timeout = 10000;
            }

            httpCon.setConnectTimeout(this.timeout);
            httpCon.setUseCaches(false);

			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("Charset", "UTF-8");

			if (!(TextUtils.isEmpty(userAgent))) {
				httpCon.setRequestProperty("User-Agent", this.userAgent);
			}

			httpCon.setRequestProperty("Content-Type", "application/json");

            if (gzipEnabled) {
                // getBytes encodes with the platform default charset, here and in the raw branch.
                bIn = new ByteArrayInputStream(requestBody.getBytes());
                httpCon.setRequestProperty("Content-Encoding", "gzip");
                OutputStream out = httpCon.getOutputStream();
                // writeGzip closes the connection's output stream when it finishes, which ends the
                // request body before the response is read.
                writeGzip(bIn, out, 1024);
            }
            else {
                outputStream = httpCon.getOutputStream();
                outputStream.write(requestBody.getBytes());
                outputStream.flush();
                outputStream.close();
            }

            statusCode = httpCon.getResponseCode();
            Logger.log("loglog", "doInBackground: statusCode:" + statusCode);
			statusMessage = httpCon.getResponseMessage();
			// HttpURLConnection throws here for statuses of 400 and above. The catch then replaces
			// statusMessage with the exception text, statusCode keeps the real code, and the
			// result is null.
			InputStream responseStream = httpCon.getInputStream();
			try {
				return parseResponse(responseStream);
			} finally {
				responseStream.close();
				httpCon.disconnect();
			}
		}
		catch (Exception e) {
			statusMessage = e.getMessage();

		}
		finally {
			try {
                if(outputStream != null) {
                    outputStream.close();
                }

				if (bIn != null) {
					bIn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (callback != null) {
			// Runs on the main thread. The callback receives whatever values doInBackground left,
			// even after a failure.
			callback.onTaskComplete(statusCode, statusMessage, result);
		}
	}
	
	/**
	 * Copies in through a gzip stream in chunks of bufferSize bytes. Closing the gzip stream
	 * writes its trailer and also closes out.
	 */
	public static void writeGzip(InputStream in, OutputStream out, int bufferSize) throws IOException {
		GZIPOutputStream gz = new GZIPOutputStream(out);
		final byte[] buffer = new byte[bufferSize];
		int n;
		while ((n = in.read(buffer, 0, bufferSize)) != -1) {
			gz.write(buffer, 0, n);
		}
		gz.flush();
		gz.close();
    }
	
	protected String parseResponse(InputStream is) throws IOException {
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		final byte[] strBuff = new byte[4096];
		int count = 0;

		while ((count = is.read(strBuff)) != -1) {
			// Bytes are collected first and decoded once with the default charset, so a multi-byte
			// character split across a 4096-byte boundary stays intact.
			buff.write(strBuff, 0, count);
		}
		
		// The decoded text is also kept in responseBody.
		responseBody = buff.toString();

		Logger.log("GELocationClient", "parseResponse: results：" + responseBody);		
		return responseBody;
	}

    /**
     * True for 200 through 299, so 204 is a success and 304 is not.
     */
    public static boolean isSuccessStatus(int status) {
        return status >= 200 && status < 300;
    }

    /**
     * True for 400 through 499.
     */
    public static boolean isClientErrorStatus(int status) {
        return status >= 400 && status < 500;
    }
}

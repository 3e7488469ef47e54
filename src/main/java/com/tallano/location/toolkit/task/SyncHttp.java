package com.tallano.location.toolkit.task;

import android.util.Log;

import com.tallano.location.toolkit.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

/**
 * 请求调度
 * @hide
 */
public class SyncHttp {
	/**
	 * Writes data gzip-compressed into os, and closing the gzip stream also closes os. Any failure
	 * is passed on to the caller as an IOException.
	 */
	private static void compress(byte[] data, OutputStream os) throws IOException {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(os);
			byte[] buf = new byte[1024];

			for (int len = 0; (len = bis.read(buf)) != -1; gzipOutputStream.write(buf, 0, len)) {}

			gzipOutputStream.flush();
			gzipOutputStream.close();
			bis.close();
		} catch (Throwable et) {
			throw new IOException(et);
		}
	}

	/**
	 * 发起http请求
	 * @param _url 请求地址的url字符串
	 * @param method 请求方法post/get
	 * @param timeout 超时时间
	 * @param content 请求的内容
	 * @param gzip 是否压缩
	 * @return 网络响应结果
	 */
	public static HttpResponse request(final String _url, final String method, final int timeout, final String content, final boolean gzip) {
		// Always returns a response object, never null; failures show up only through code and an
		// unset jsonData.
		HttpResponse response = new HttpResponse();
		// network error code until a real status code arrives
		response.code = 1009;
		HttpURLConnection connection = null;
		OutputStream outputStream = null;
		InputStream inputStream = null;
		ByteArrayOutputStream baos = null;
		try {
			LogUtil.e("HTTP", "[请求]url: " + _url);
			LogUtil.e("HTTP", "[请求]request:" + content);
			URL url = new URL(_url);
			connection = (HttpURLConnection) url.openConnection();
			// For POST, output is enabled here so the later getOutputStream call can send the body.
			if (method.equals("POST")) {
				connection.setDoInput(true);
				connection.setDoOutput(true);
			}
			connection.setReadTimeout(timeout);
			connection.setConnectTimeout(timeout);
			connection.setUseCaches(false);
			connection.setRequestMethod(method);
			LogUtil.e("HTTP", "isGzip:" + gzip);
			if (gzip) {
				connection.setRequestProperty("Content-Encoding", "gzip");
			}
			connection.setRequestProperty("Content-Type", "application/json");
			if (method.equals("POST")) {
				outputStream = connection.getOutputStream();
				// The body is encoded with the platform default charset, not a fixed UTF-8.
				byte[] data = content.getBytes(Charset.defaultCharset());
				if (gzip) {
					compress(data, outputStream);
				} else {
					outputStream.write(data);
					outputStream.flush();
				}
			}
			// Reading the status code sends the request. Up to this point a failure leaves code at
			// 1009.
			int statusCode = connection.getResponseCode();
			String statusMessage = connection.getResponseMessage();
			response.code = statusCode;
			response.message = statusMessage;
			LogUtil.e("HTTP", "[请求]statusCode:" + statusCode + " statusMessage:" + statusMessage);
			// For error statuses getInputStream throws, so jsonData stays unset while code already
			// holds the real status.
			inputStream = connection.getInputStream();
			if (inputStream != null) {
				// 读取返回值
				baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				baos.flush();
				// Decoded with the default charset. An empty body gives an empty string.
				response.jsonData = baos.toString();
				LogUtil.e("HTTP", "[请求]result:" + response.jsonData);
			}
		} catch (Throwable e) {
			LogUtil.e("HTTP", Log.getStackTraceString(e));
		} finally {
			// One IOException here skips the remaining closes.
			try {
				if (connection != null) {
					connection.disconnect();
				}

				if (outputStream != null) {
					outputStream.close();
				}

				if (inputStream != null) {
					inputStream.close();
				}

				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				LogUtil.e("HTTP", e.toString());
			}
		}
		return response;
	}
}

/*
 * Sends API requests through a Volley RequestQueue that runs on an Apache HttpClient with a
 * connection pool, turning URLs plus RequestParams into JsonApiRequest or BodyStringRequest
 * objects. Two shared instances are built lazily: one with the default ten-second timeout and one
 * with a timeout chosen by the first caller. Each accessor call re-applies the identity and auth
 * headers to the ApiHttpClient before returning it. Every outgoing URL passes through
 * toStagingUrl, and async requests go through addToQueue. The sync variants block on a
 * RequestFuture until the queue delivers the body string.
 */
package com.telvito.birthdayplus.volley;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.RequestFuture;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.ImageConfig;
import app.analytics.DeviceProfile;
import adapter.AdapterItem;
import callback.ApiCallback;
import app.device.Logger;
import app.network.BodyStringRequest;
import app.network.JsonApiRequest;
import statistics.StatFacade;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class RequestManager {

	/**
	 * The two singletons are independent: each has its own HttpClient, connection pool and
	 * RequestQueue, so a request on one is not seen by the other or by its cancelAll.
	 */
	private static volatile RequestManager instance;
	private static volatile RequestManager instanceWithTimeout;
	private static int maxConnectionsPerRoute = 10;
	/**
	 * 10 * 1000 = 10000 ms, used as the pool-wait, connect and socket-read timeout by initialize.
	 */
	private static int timeoutMillis = 10 * 1000;
	private RequestQueue requestQueue;
	private ApiHttpClient httpClient;

	private String userAgentHeader;
	private String appKey = null;
	private String udid = null;

	/**
	 * Builds an instance with its own timeout. The constructor is public, so callers can get
	 * instances outside the shared timeout singleton.
	 */
	public RequestManager(int timeout) {
		initializeWithTimeout(
				MyApplication.getInstance().getApplicationContext(), timeout);
	}

	private RequestManager() {
		initialize(MyApplication.getInstance().getApplicationContext());
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}
		// Headers are rebuilt on every call, not only on creation, so a token or account change
		// takes effect on the next getInstance. This requires MyApplication to have a current user
		// at every call.
		instance.refreshHeaders();
		return instance;
	}

	/**
	 * The timeout is only used when the instance is first created. A later call with a different
	 * value still returns the first instance and keeps the first timeout.
	 */
	public static RequestManager getInstanceWithTimeout(int timeout) {
		if (instanceWithTimeout == null) {
			synchronized (RequestManager.class) {
				if (instanceWithTimeout == null) {
					instanceWithTimeout = new RequestManager(timeout);
				}
			}
		}
		instanceWithTimeout.refreshHeaders();
		return instanceWithTimeout;
	}

	/**
	 * Adds the encoded params to the query string and chooses the separator by whether a '?' is
	 * already there. For example, "u?a=1" with b=2 gives "u?a=1&b=2", while "u" gives "u?b=2".
	 * Null params return the URL unchanged.
	 */
	public static String appendParams(String url, RequestParams params) {
		if (params != null) {
			String paramString = params.toUrlEncodedString();
			if (url.indexOf("?") == -1) {
				url += "?" + paramString;
			} else {
				url += "&" + paramString;
			}
		}
		return url;
	}

	/**
	 * 测试环境下将请求地址替换为staging地址
	 */
	private String toStagingUrl(String url) {
		// ImageConfig.noValue holds -1 until the first call. That call then stores 1 or 0 from
		// AppPrefs.isTestApi(), so a preference changed afterwards is ignored until the value is
		// reset.
		if (ImageConfig.noValue == -1) {
			if (AppPrefs.isTestApi()) {
				ImageConfig.noValue = 1;
			} else {
				ImageConfig.noValue = 0;
			}
		}
		if (ImageConfig.noValue == 0) {
			return url;
		}
		// Only the exact production API prefix is swapped for the staging prefix. URLs on other
		// hosts pass through unchanged.
		return url.replace("https://api.birthday.example/",
				"https://api.staging.birthday.example/");
	}

	/**
	 * 执行同步请求
	 */
	private String executeSync(int method, String url, RequestParams params)
			throws BirthdayPlusException {
		// The future acts as both success and error listener, so a Volley error comes back out of
		// get() as an ExecutionException.
		RequestFuture<String> future = RequestFuture.newFuture();
		BodyStringRequest request = new BodyStringRequest(method, toStagingUrl(url), params,
				future, future);
		getRequestQueue().add(request);
		try {
			// Blocks the calling thread with no time limit of its own; only the HTTP timeouts
			// bound the wait. Volley delivers results on the main thread, so calling this from the
			// main thread would never return.
			return future.get();
		} catch (InterruptedException e) {
			// Both checked failures become BirthdayPlusException, and the message depends only on
			// the exception type, not on the real cause.
			throw new BirthdayPlusException("请求网络异常");
		} catch (ExecutionException e) {
			throw new BirthdayPlusException("解析数据异常");
		}
	}

	/**
	 * 执行同步Post请求
	 */
	public String postSync(String url, RequestParams params)
			throws BirthdayPlusException {
		return executeSync(Request.Method.POST, url, params);
	}

	/**
	 * The filter accepts every request, so this cancels all requests in this instance's queue,
	 * whatever their tag.
	 */
	public void cancelAll(){
		getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return acceptAll(request);
			}
		});
	}

	public <T extends AdapterItem> void delete(final String url,
			final ResponseParser<T> parser, final ApiCallback<T> callback) {
		JsonApiRequest<T> request = new JsonApiRequest<T>(
				Request.Method.DELETE, toStagingUrl(url), null, parser,
				callback);
		addToQueue(request);
	}

	public <T extends AdapterItem> void deleteWithTag(final String url,
			final RequestParams params, final ResponseParser<T> parser,
			final ApiCallback<T> callback) {
		JsonApiRequest<T> request = new JsonApiRequest<T>(
				Request.Method.DELETE, toStagingUrl(url), params, parser,
				callback);
		// The untranslated URL is kept as the original URL, so the staging rewrite does not change
		// what later code reads through getOriginalUrl.
		request.setOriginalUrl(url);
		addToQueue(request);
	}

	public <T extends AdapterItem> void get(String url,
			ResponseParser<T> parser, ApiCallback<T> callback) {
		getWithTag(url, null, parser, callback);
	}

	public <T extends AdapterItem> void getWithTag(String url,
			RequestParams params, ResponseParser<T> parser,
			ApiCallback<T> callback) {
		JsonApiRequest<T> request = new JsonApiRequest<T>(Request.Method.GET,
				appendParams(toStagingUrl(url), params), null, parser, callback);
		request.setOriginalUrl(url);
		addToQueue(request);
	}

	public ApiHttpClient getHttpClient() {
		return this.httpClient;
	}

	public Map<String, String> getDefaultHeaders() {
		return httpClient.getHeaders();
	}

	/**
	 * Rebuilds the client and queue when the queue is null, but does not re-apply the headers set
	 * by refreshHeaders.
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue != null) {
			return requestQueue;
		} else {
			initialize(MyApplication.getInstance().getApplicationContext());
			return requestQueue;
		}
	}

	public String getUserAgent() {
		return userAgentHeader;
	}

	public void addToQueue(JsonApiRequest request) {

		// Any URL containing either marker gets its own Content-Type header; all other requests
		// keep the Content-Type chosen by the request.
		if (request.getUrl().contains("brdbs")
				|| request.getUrl().contains("pandora")) {
			request.putHeader("Content-Type", "application/x-oi-msf1");
		}

		new StringBuilder().append("handRequest: ").append(request.getTag());
		getRequestQueue().add(request);
	}

	/**
	 * Rebuilds the whole stack each time it runs, replacing httpClient and requestQueue. Requests
	 * already in the old queue stay there and are not moved.
	 */
	public synchronized void initialize(Context context) {
		BasicHttpParams httpParams = new BasicHttpParams();

		ConnManagerParams.setTimeout(httpParams, timeoutMillis);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
				new ConnPerRouteBean(maxConnectionsPerRoute));
		// The total pool size equals the per-route limit of 10, so one host can take every pooled
		// connection.
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);

		HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(
				httpParams,
				String.format("android-async-http/%s (http://loopj.com/android-async-http)",
						"1.4.3"));

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);
		httpClient = new ApiHttpClient(manager, httpParams);
		// A non-null stack is passed in, so createRequestQueue uses this HttpClient and skips its
		// fallback stack selection.
		requestQueue = createRequestQueue(context, new HttpClientStack(
				httpClient));
	}

	public synchronized void initializeWithTimeout(Context context, int timeout) {
		BasicHttpParams httpParams = new BasicHttpParams();

		ConnManagerParams.setTimeout(httpParams, timeout);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
				new ConnPerRouteBean(maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);

		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(
				httpParams,
				String.format("android-async-http/%s (http://loopj.com/android-async-http)",
						"1.4.3"));

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);
		httpClient = new ApiHttpClient(manager, httpParams);
		requestQueue = createRequestQueue(context, new HttpClientStack(
				httpClient));
	}

	/**
	 * Starts the queue's dispatcher threads before returning. A caller must not call start()
	 * again.
	 */
	public RequestQueue createRequestQueue(Context context,
			final HttpStack stack) {

		String userAgent = "volley/0";
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			// The "volley/0" default is kept when the package lookup fails. It is only used by the
			// fallback DefaultHttpClient below.
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		HttpStack baseStack = stack;
		// Both initialize methods pass a non-null stack, so this branch only runs for other
		// callers: HurlStack on API 9 and above, otherwise an HttpClientStack.
		if (baseStack == null) {
			if (Build.VERSION.SDK_INT >= 9) {
				baseStack = new HurlStack();
			} else {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
				baseStack = new HttpClientStack(client);
			}
		}

		BasicNetwork network = new BasicNetwork(baseStack);
		// The response cache shares ImageCacheManager's directory when it has one; otherwise it
		// uses a fixed subfolder of the app cache dir.
		File cacheDir = ImageCacheManager.getInstance().getCacheDir();
		if (cacheDir == null) {
			cacheDir = new File(context.getCacheDir().getPath()
					+ "/365Shengri/ImageCache");
		}
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
		queue.start();
		return queue;
	}

	/**
	 * Updates only the auth header; the other identity headers stay as refreshHeaders last set
	 * them.
	 */
	public void setAuthHeader() {
		httpClient.addHeader("OI-AUTH", MyApplication.getInstance()
				.getCurrentUser().getToken());
	}

	public <T extends AdapterItem> void post(String url, RequestParams params,
			ResponseParser<T> parser, ApiCallback<T> callback) {
		JsonApiRequest<T> request = new JsonApiRequest<T>(Request.Method.POST,
				toStagingUrl(url), params, parser, callback);
		request.setOriginalUrl(url);
		addToQueue(request);
	}

	public <T extends AdapterItem> void postWithTag(String url,
			RequestParams params, ResponseParser<T> parser,
			ApiCallback<T> callback, String tag) {
		JsonApiRequest<T> request = new JsonApiRequest<T>(Request.Method.POST,
				toStagingUrl(url), params, parser, callback);
		// The tag, not the URL, is stored as the original URL, so callers can find this request by
		// tag.
		request.setOriginalUrl(tag);
		addToQueue(request);
	}

	public <T extends AdapterItem> void put(String url, RequestParams params,
			ResponseParser<T> parser, ApiCallback<T> callback) {
		JsonApiRequest<T> request = new JsonApiRequest<T>(Request.Method.PUT,
				toStagingUrl(url), params, parser, callback);
		addToQueue(request);
	}

	public void refreshHeaders() {
		Logger.logInfo("setupHeader");
		DeviceProfile dp = StatFacade.getDeviceInfo(null);
		StringBuffer userAgentSb = new StringBuffer();
		userAgentSb.append("BRA ");
		userAgentSb.append(dp.getVersionName() + " ");
		// Bound accounts get device, model, OS and language in the user agent; unbound ones get
		// only channel and advertise id.
		if (MyApplication.getInstance().isAccountBound()) {
			userAgentSb.append(" (" + dp.getEscapedDeviceName() + ", "
					+ dp.getEscapedModelName() + "; ");
			userAgentSb.append(" Android " + dp.getOsVersion() + "; "
					+ dp.getLanguage() + " ");
			userAgentSb.append("chn/" + dp.getChannelId() + " material/"
					+ dp.getAdvertiseId() + ")");
		} else {
			userAgentSb.append("(" + "chn/" + dp.getChannelId() + " material/"
					+ dp.getAdvertiseId() + ")");
		}
		userAgentHeader = userAgentSb.toString();
		appKey = dp.getProductKey();
		udid = dp.getUdid();
		httpClient.setUserAgent(userAgentHeader);
		httpClient.addHeader("OI-APPKEY", appKey);
		httpClient.addHeader("OI-AUTH", MyApplication.getInstance()
				.getCurrentUser().getToken());
		httpClient.addHeader("OI-UDID", udid);
		// The API version is fixed at "61" for every request from this client.
		httpClient.addHeader("OI-APIVER", "61");
		httpClient.addHeader("OI-CHN", dp.getChannelId());
		httpClient.addHeader("material", dp.getAdvertiseId());
	}

	private static boolean acceptAll(Request<?> request) {
		return true;
	}
	
	public String getSync(String url, RequestParams params)
			throws BirthdayPlusException {
		// 处理params
		url = appendParams(url, params);
		// The params are already in the URL, so null is passed and the GET has no body.
		return executeSync(Request.Method.GET, url, null);
	}

}

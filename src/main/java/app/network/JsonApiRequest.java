/*
 * Runs a Volley request whose response text is turned into an AdapterItem by a ResponseParser and
 * reported through an ApiCallback. The constructor calls onPreExecute while the request is being
 * built; on success Volley hands the parsed item to a listener that calls onComplete with 200, and
 * on failure deliverError maps the VolleyError to a BirthdayPlusException for onException.
 * Response caching is switched off, and the request headers come from a per-request map filled by
 * addHeader.
 */
package app.network;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvito.birthday.sdk.utils.DeviceAuth;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.BaseRespParser;
import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.Base64Util;
import com.telvito.birthdayplus.volley.BaseRequest;
import com.telvito.birthdayplus.volley.RequestParams;

import adapter.AdapterItem;
import callback.ApiCallback;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于Volley的请求任务，使用JSON解析响应
 *
 */
public class JsonApiRequest<T extends AdapterItem> extends BaseRequest<T> {


    /**
     * Never null after construction, as a missing parser is replaced by BaseRespParser.
     */
    private ResponseParser<T> parser;

    /**
     * getHeaders returns this map itself, so headers added after construction are still sent.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();

    /**
     * @param method          The HTTP method.
     * @param url             The URL to fetch the JSON at.
     * @param list            A {@link RequestParams} to post to the server.
     * @param parser          The parser to parse the JSON response.
     * @param callback        ApiCallback to pass the results or errors to.
     */
    public JsonApiRequest(int method, String url,
                          RequestParams list, ResponseParser<T> parser, final ApiCallback<T> callback) {

        // Static factories build the listeners, since nothing of this instance can be used before
        // super returns; each listener ignores a null callback.
        super(method, url, list, createSuccessListener(callback),
                createErrorListener(callback));
        this.parser = parser;
        if (parser == null) {
            // The double cast through the raw type lets the untyped BaseRespParser stand in for
            // ResponseParser<T>.
            this.parser = (ResponseParser<T>) (ResponseParser) new BaseRespParser();
        }
        setShouldCache(false);
        // onPreExecute runs on whatever thread creates the request, before it can be queued.
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    private static <T extends AdapterItem> Response.ErrorListener createErrorListener(
            final ApiCallback<T> callback) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                if (callback != null) {
                    // Generate the real error we wanted to pass
                    deliverError(e, callback);
                }
            }
        };
    }

    private static <T extends AdapterItem> Response.Listener<T> createSuccessListener(
            final ApiCallback<T> callback) {
        return new Response.Listener<T>() {

            @Override
            public void onResponse(T arg) {
                if (callback != null) {
                    // Success is reported with status 200 whatever code the server returned.
                    callback.onComplete(200, arg);
                }
            }
        };
    }

    public static <T extends AdapterItem> void deliverError( VolleyError error,
												   ApiCallback<T> callback) {
        // Status 400 and null data remain when the error carries no network response, as when no
        // reply arrived.
        int statusCode = 400;
        String rawData = null;
        if (error.networkResponse != null) {
            // Decodes the error body with the platform default charset, unlike
            // parseNetworkResponse, which uses the response's charset.
            rawData = new String(error.networkResponse.data);
            statusCode = error.networkResponse.statusCode;
        }

        // 判断异常类型进行分类处理
        BirthdayPlusException bpException;
        Throwable cause = error.getCause();
        // NoHttpResponseException and HttpResponseException are both IOException subclasses, so
        // testing them first keeps them out of the generic network-error branch.
        if (cause instanceof NoHttpResponseException) {
            bpException = new BirthdayPlusException(extractMessage(rawData, statusCode));
        } else if (cause instanceof HttpResponseException) {
            ((HttpResponseException) cause).printStackTrace();
            HttpResponseException hre = (HttpResponseException) cause;
            // The exception's own status code is stored, while the message is built from the
            // networkResponse status.
            bpException = new BirthdayPlusException(hre.getStatusCode(), extractMessage(rawData,
                    statusCode), rawData);
        } else if (cause instanceof IOException) {
            bpException = new BirthdayPlusException(
                    "(101) 联网出错了，请检查你的网络联接.");
        } else {
            bpException = new BirthdayPlusException(statusCode, extractMessage(rawData,
                    statusCode), rawData);
        }
        // callback must be non-null here; the error listener checks it before calling.
        callback.onException(bpException);
    }

    /**
     * Returns the msg field of a JSON error body. Null or empty data gives the fixed (103)
     * message; data that is not JSON gives the same text prefixed with the status, so status 502
     * yields "(502)..."; valid JSON without msg yields an empty string, since optString defaults
     * to it.
     */
    private static String extractMessage(String rawData, int status) {
        if (TextUtils.isEmpty(rawData)) {
            return "(103)与服务器通讯出错啦，请稍后再试！";
        }
        String message = "";
        try {
            message = new JSONObject(rawData).optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            message = "(" + status + ")与服务器通讯出错啦，请稍后再试！";
        }
        return message;
    }

    @Override
    protected Response<T> parseNetworkResponse(
            NetworkResponse response) {
        try {
            // Decoded with the header charset; for the special content type this text is Base64
            // and is decoded again below.
            String tmp = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The match is exact, so a Content-Type carrying extra parameters such as a charset
            // does not take this branch.
            if ("application/x-oi-msf1".equals(response.headers.get("Content-Type"))) {
                byte[] decodeBytes = Base64Util.decode(tmp);
                // A Base64 decode failure becomes a ParseError, so the error listener runs instead
                // of the parser.
                if (decodeBytes == null) {
                    return Response.error(new ParseError(
                            new VolleyError("decode error")));
                }

                // Only on a non-Intel CPU is the decoded payload converted by DeviceAuth;
                // otherwise the parser receives an empty string.
                if(AppConfig.isNonIntelCpu()) {
                    tmp = DeviceAuth.unMagicString(MyApplication.getInstance().getApplicationContext(), decodeBytes);
                }else{
                    tmp = "";
                }
            }

            // A JSONException thrown by the parser becomes a ParseError, which Volley routes to
            // the error listener and so to deliverError.
            T t = parser.parse(tmp);

            return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

}

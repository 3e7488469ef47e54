/*
 * Sends a Volley request whose body comes from a RequestParams entity and hands the raw response
 * text to a listener. The constructor fixes the body and content type once; Volley then asks
 * getBody and getBodyContentType when sending, turns the reply into a string in
 * parseNetworkResponse and passes it to deliverResponse.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import com.android.volley.toolbox.HttpHeaderParser;

import com.telvito.birthdayplus.volley.RequestParams;

/**
 * 以任意格式直接获取数据的公共Web请求类，
 */
public class BodyStringRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final HttpEntity body;
    /**
     * Used when params is null or gives no content type of its own; the format yields
     * "application/json; charset=utf-8".
     */
    private String contentType = String.format("application/json; charset=%s", "utf-8");

    /**
     * @param url           The URL to fetch the string at.
     * @param params   A {@link RequestParams} to post to the server..
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */

    public BodyStringRequest(int method, String url, RequestParams params,
                             Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // Null params means no body, so getBody then returns null.
        if (params != null) {
            body = params.getEntity();
            if (params.getContentType() != null)
                contentType = params.getContentType();
        } else
            body = null;
    }

    @Override
    protected Response<String> parseNetworkResponse(
            NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the Content-Type header; Volley's parseCharset
            // falls back to ISO-8859-1 when none is named.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the named charset cannot be decoded
            // by the runtime.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        try {
            // Reads the whole entity into a byte array each time Volley asks for the body.
            return body != null ? EntityUtils.toByteArray(body) : null;
        } catch (UnsupportedEncodingException uee) {
            VolleyLog
                    .wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                            body, "utf-8");
            return null;
        } catch (IOException e) {

        }
        return null;
    }

    @Override
    public String getPostBodyContentType() {
        // The post-body content type follows getBodyContentType, so both report the same value.
        return getBodyContentType();
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }
}

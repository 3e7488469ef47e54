/*
 * Base Volley request whose body comes from a RequestParams entity and whose result goes to a
 * success listener. The constructor sets the retry policy, rewrites the "r" parameter, then takes
 * the entity and any content type from the params. getBody and getPostBody both turn that entity
 * into bytes on demand, with null meaning no body.
 */
package com.telvito.birthdayplus.volley;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 带请求参数与实体正文的抽象请求类
 */
public abstract class EntityRequest<T> extends Request<T> {

    /**
     * Default body type, replaced only when the params report a non-null content type of their
     * own.
     */
    private String contentType = String.format("application/json; charset=%s",
            "utf-8");

    private final HttpEntity body;

    private final Response.Listener<T> listener;

    public EntityRequest(int method, String url, RequestParams params,
                         Response.Listener<T> listener, Response.ErrorListener errorListute) {
        super(method, url, errorListute);
        this.listener = listener;
        // Ten-second timeout, zero retries and a backoff multiplier of 1, so a failed or slow
        // request is reported once rather than resent.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        if (params != null) {
            // Runs before the entity is read from params, so the params already hold the rewritten
            // "r" value when the body is taken.
            sanitizeParams(params);
            body = params.getEntity();
            if (params.getContentType() != null)
                contentType = params.getContentType();

        } else {
            body = null;
        }
    }

    // replaces "_" with "..." in the "r" parameter
    public void sanitizeParams(RequestParams params) {
        try {
            // For example "a_b" becomes "a...b"; any exception here is printed and swallowed so
            // construction still goes on.
            String ss = params.stringParams.get("r");
            if (!TextUtils.isEmpty(ss)) {
                params.addStringParam("r", ss.replace("_", "..."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    /**
     * Returns the bytes of the request entity, or null if there is none.
     */
    @Override
    public byte[] getBody() {
        try {
            if (body == null)
                return null;
            else {
                // Reads the whole entity on each call; an encoding or IO failure yields null
                // instead of an exception.
                return EntityUtils.toByteArray(body);
            }
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "utf-8");
            return null;
        } catch (IOException ignored) {
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    @Override
    public byte[] getPostBody() {
        // This returns the same bytes as getBody().
        return getBody();
    }

    @Override
    public String getPostBodyContentType() {
        // This returns the same content type as getBodyContentType().
        return getBodyContentType();
    }
}

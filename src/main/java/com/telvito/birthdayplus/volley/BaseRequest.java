package com.telvito.birthdayplus.volley;

import com.android.volley.Response;

/**
 * A request of the API facades: remembers the address it was built for (before any staging
 * rewrite) and takes extra headers for this request only.
 */
public abstract class BaseRequest<T> extends EntityRequest<T> {

    private String originalUrl;

    public BaseRequest(int method, String url, RequestParams params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        this.originalUrl = url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    /**
     * Adds a header sent with this request only.
     */
    public abstract void addHeader(String key, String value);

    public void putHeader(String key, String value) {
        addHeader(key, value);
    }
}

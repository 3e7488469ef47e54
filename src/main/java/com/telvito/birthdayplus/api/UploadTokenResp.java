/*
 * Holds an upload token with its expiry, domain, key, action address and uid. setExpires and
 * getExpires are second names for expireTime, and isValid combines the token and that expiry.
 */
package com.telvito.birthdayplus.api;

import android.text.TextUtils;

import adapter.AdapterItem;

public class UploadTokenResp implements AdapterItem {
    /**
     * isValid compares this against System.currentTimeMillis, so it is read as epoch milliseconds;
     * 0 makes the token invalid.
     */
    private long expireTime;
    private String token;
    private String domain;
    private String key;

    public String getKey() {
        return key;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getDomain() {
        return domain;
    }

    public String getToken() {
        return token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String action;
    private String uid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getExpires() {
        return expireTime;
    }

    public void setExpires(long expires) {
        this.expireTime = expires;
    }

    /**
     * True only when the token is neither null nor empty and the expiry lies strictly after now;
     * an expiry equal to the current millisecond already counts as expired.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(token) && expireTime > System.currentTimeMillis();
    }

    /** The upload host: the token answer's "action" address. */
    public String getHost() {
        return action;
    }
}

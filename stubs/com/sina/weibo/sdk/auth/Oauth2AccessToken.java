// Stand-in for the Sina Weibo SDK's Oauth2AccessToken: a Weibo access token, its uid and expiry time (ms).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String token, String expiresInSeconds) {
        this.token = token;
        if (expiresInSeconds != null && expiresInSeconds.length() > 0 && !"0".equals(expiresInSeconds)) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
        }
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}

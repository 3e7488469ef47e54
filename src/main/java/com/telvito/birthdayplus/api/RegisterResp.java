package com.telvito.birthdayplus.api;

public class RegisterResp {

    private String mobile;
    private int platformId;
    private int userId;
    private String token;
    private String openId;
    private int uid;
    private int expiredIn;

    public String getMobile() {
        return mobile;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setExpiredIn(int expiredIn) {
        this.expiredIn = expiredIn;
    }
}

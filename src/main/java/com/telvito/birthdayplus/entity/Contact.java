package com.telvito.birthdayplus.entity;

public class Contact {

    /** WeChat, the same value as SnsEntity.TYPE_ALT. */
    public static final int TYPE_WEIXIN = 5;

    private int type;
    private String openId;
    private String accessToken;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

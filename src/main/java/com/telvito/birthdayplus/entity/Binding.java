package com.telvito.birthdayplus.entity;

public class Binding {

    /** WeChat, the same value as SnsEntity.TYPE_ALT. */
    public static final int TYPE_WEIXIN = 5;

    private String openId;
    private int type;
    private String accessToken;
    private int unionId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUnionId(int unionId) {
        this.unionId = unionId;
    }
}

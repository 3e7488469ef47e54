package com.telvito.birthdayplus.entity;

public class ThirdPartyAccount {

    /** WeChat, the same value as SnsEntity.TYPE_ALT. */
    public static final int TYPE_WEIXIN = 5;

    private String unionId;
    private int type;
    private String openId;
    private String token;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

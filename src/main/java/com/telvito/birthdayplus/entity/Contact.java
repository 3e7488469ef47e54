package com.telvito.birthdayplus.entity;

public class Contact {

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

package com.telvito.birthdayplus.entity;

public class WeixinUserInfo {

    private String headImageUrl;
    private String nickname;
    private int unionId;

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUnionId() {
        return unionId;
    }
}

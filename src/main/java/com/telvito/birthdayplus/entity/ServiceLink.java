package com.telvito.birthdayplus.entity;

public class ServiceLink implements java.io.Serializable {

    private String buyUrl;
    private String weixinUrl;

    public String getBuyUrl() {
        return buyUrl;
    }

    public String getWeixinUrl() {
        return weixinUrl;
    }
}

package com.telvito.birthdayplus;

public class ShortUrl {

    private int code;
    private String url;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}

package com.telvito.birthdayplus.entity;

public class ImageItem {

    private String url;

    public String getUrl() {
        return url;
    }
}

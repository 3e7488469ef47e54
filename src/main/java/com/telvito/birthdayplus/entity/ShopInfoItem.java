package com.telvito.birthdayplus.entity;

public class ShopInfoItem {

    private String text;
    private String color;
    private String icon;
    private String url;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}

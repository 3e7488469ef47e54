package com.telvito.birthdayplus.entity;

public class ShopInfoItem implements java.io.Serializable {

    private String text;
    private long color;
    private String icon;
    private String url;

    public String getText() {
        return text;
    }

    public long getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}

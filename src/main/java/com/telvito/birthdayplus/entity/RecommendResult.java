package com.telvito.birthdayplus.entity;

public class RecommendResult {

    private java.util.List<Object> items;
    private String moreUrl;

    public java.util.List<Object> getItems() {
        return items;
    }

    public String getMoreUrl() {
        return moreUrl;
    }
}

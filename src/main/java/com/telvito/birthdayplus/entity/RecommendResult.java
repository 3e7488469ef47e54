package com.telvito.birthdayplus.entity;

public class RecommendResult {

    private java.util.ArrayList<CakeMainHotItem> items;
    private String moreUrl;

    public java.util.ArrayList<CakeMainHotItem> getItems() {
        return items;
    }

    public String getMoreUrl() {
        return moreUrl;
    }
}

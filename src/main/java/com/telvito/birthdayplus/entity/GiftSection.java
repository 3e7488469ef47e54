package com.telvito.birthdayplus.entity;

public class GiftSection {

    private String title;
    private java.util.List<GiftItem> items;

    public String getTitle() {
        return title;
    }

    public java.util.List<GiftItem> getItems() {
        return items;
    }
}

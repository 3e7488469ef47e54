package com.telvito.birthdayplus.entity;

public class ShopInfo {

    private java.util.List<Object> items;

    public java.util.List<Object> getItems() {
        return items;
    }
}

package com.telvito.birthdayplus.entity;

public class DnaCategory {

    private String key;
    private java.util.List<Object> items;

    public String getKey() {
        return key;
    }

    public java.util.List<Object> getItems() {
        return items;
    }
}

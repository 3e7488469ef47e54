package com.telvito.birthdayplus.entity;

public class ExtraInfo {

    private java.util.List<Object> items;

    public java.util.List<Object> getItems() {
        return items;
    }
}

package com.telvito.birthdayplus.entity;

public class AskTomeResp {

    private java.util.List<Object> items;

    public java.util.List<Object> getItems() {
        return items;
    }
}

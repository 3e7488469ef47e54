package com.telvito.birthdayplus;

public class NameRegexResp {

    private int code;
    private java.util.List<Object> items;

    public int getCode() {
        return code;
    }

    public java.util.List<Object> getItems() {
        return items;
    }
}

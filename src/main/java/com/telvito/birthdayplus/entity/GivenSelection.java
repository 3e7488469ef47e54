package com.telvito.birthdayplus.entity;

public class GivenSelection {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

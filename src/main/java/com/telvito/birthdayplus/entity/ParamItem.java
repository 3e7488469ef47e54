package com.telvito.birthdayplus.entity;

public class ParamItem {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

package com.telvito.birthdayplus.entity;

public class ParamItem implements java.io.Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

package com.telvito.birthdayplus.entity;

public class DetailParamsInfo {

    private int type;
    private String key;
    private String value;
    private String name;

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }
}

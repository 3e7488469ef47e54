package com.telvito.birthdayplus.entity;

public class FilterGroup {

    private String key;
    private java.util.List<Object> options;
    private String name;

    public String getKey() {
        return key;
    }

    public java.util.List<Object> getOptions() {
        return options;
    }

    public String getName() {
        return name;
    }
}

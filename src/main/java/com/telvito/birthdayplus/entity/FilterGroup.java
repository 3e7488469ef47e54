package com.telvito.birthdayplus.entity;

public class FilterGroup {

    private String key;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.FilterOption> options;
    private String name;

    public String getKey() {
        return key;
    }

    public java.util.ArrayList<com.telvito.birthdayplus.entity.FilterOption> getOptions() {
        return options;
    }

    public String getName() {
        return name;
    }
}

package com.telvito.birthdayplus.entity;

public class DnaCategory {

    private String key;
    private String name;
    private java.util.List<DnaItem> items;

    public String getKey() {
        return key;
    }

    public java.util.List<DnaItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }
}

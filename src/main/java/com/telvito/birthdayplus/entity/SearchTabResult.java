package com.telvito.birthdayplus.entity;

public class SearchTabResult {

    private java.util.List<Object> tabs;

    public java.util.List<Object> getTabs() {
        return tabs;
    }
}

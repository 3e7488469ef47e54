package com.telvito.birthdayplus.entity;

public class SearchTabResult {

    private java.util.ArrayList<FilterTabEntity> tabs;

    public java.util.ArrayList<FilterTabEntity> getTabs() {
        return tabs;
    }
}

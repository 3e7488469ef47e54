package com.telvito.birthdayplus.entity;

public class HomeInfo {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.BirthdayInfo> tabs;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.BirthdayInfo> getTabs() {
        return tabs;
    }
}

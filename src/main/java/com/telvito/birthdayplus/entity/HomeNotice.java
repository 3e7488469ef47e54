package com.telvito.birthdayplus.entity;

public class HomeNotice {

    private String text;

    public String getText() {
        return text;
    }
}

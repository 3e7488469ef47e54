package com.telvito.birthdayplus.entity;

public class MessageTag {

    private String text;
    private int color;

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}

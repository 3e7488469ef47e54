package com.telvito.birthdayplus.entity;

public class SectionAction {

    private String text;
    private int textColor;
    private String link;
    private String ref;

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getLink() {
        return link;
    }

    public String getRef() {
        return ref;
    }
}

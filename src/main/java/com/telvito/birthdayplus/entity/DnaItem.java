package com.telvito.birthdayplus.entity;

public class DnaItem {

    private String value;
    private boolean selected;

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }
}

package com.telvito.birthdayplus.entity;

public class AnniversaryType {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

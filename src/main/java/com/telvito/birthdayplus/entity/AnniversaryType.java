package com.telvito.birthdayplus.entity;

public class AnniversaryType {

    private int type;
    private String name;

    public AnniversaryType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

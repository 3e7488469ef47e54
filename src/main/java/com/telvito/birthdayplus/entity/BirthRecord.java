package com.telvito.birthdayplus.entity;

public class BirthRecord {

    private String description;

    public String getDescription() {
        return description;
    }
}

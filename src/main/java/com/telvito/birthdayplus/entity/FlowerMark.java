package com.telvito.birthdayplus.entity;

public class FlowerMark {

    private String name;

    public String getName() {
        return name;
    }
}

package com.telvito.birthdayplus.entity;

public class FreightItem {

    private int freight;
    private String name;

    public int getFreight() {
        return freight;
    }

    public String getName() {
        return name;
    }
}

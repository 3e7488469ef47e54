package com.telvito.birthdayplus.entity;

public class SpecGroup implements java.io.Serializable {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.SkuOption> options;
    private int id;
    private String name;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.SkuOption> getOptions() {
        return options;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

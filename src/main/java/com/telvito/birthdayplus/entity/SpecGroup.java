package com.telvito.birthdayplus.entity;

public class SpecGroup {

    private String options;
    private int id;
    private String name;

    public String getOptions() {
        return options;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

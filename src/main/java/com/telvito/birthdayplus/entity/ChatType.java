package com.telvito.birthdayplus.entity;

public class ChatType {

    private String name;
    private boolean selected;
    private int id;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getId() {
        return id;
    }
}

package com.telvito.birthdayplus.entity;

public class MovementItem {

    private String name;
    private String date;
    private int id;
    private String userId;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }
}

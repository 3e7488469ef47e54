package com.telvito.birthdayplus.entity;

public class Comment {

    private int id;
    private int downCount;
    private int upCount;
    private int userId;

    public int getId() {
        return id;
    }

    public int getDownCount() {
        return downCount;
    }

    public int getUpCount() {
        return upCount;
    }

    public int getUserId() {
        return userId;
    }
}

package com.telvito.birthdayplus.entity;

public class AstrologyEntity {

    private String top;
    private String entrance;
    private String posts;

    public String getTop() {
        return top;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getPosts() {
        return posts;
    }
}

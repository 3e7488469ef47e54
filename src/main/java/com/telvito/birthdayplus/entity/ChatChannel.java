package com.telvito.birthdayplus.entity;

public class ChatChannel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

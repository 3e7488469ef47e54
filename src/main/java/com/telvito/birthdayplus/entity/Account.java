package com.telvito.birthdayplus.entity;

public class Account {

    private int uid;

    public int getUid() {
        return uid;
    }
}

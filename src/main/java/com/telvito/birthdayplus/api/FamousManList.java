package com.telvito.birthdayplus.api;

public class FamousManList {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.FamousMan> list;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.FamousMan> getList() {
        return list;
    }
}

package com.telvito.birthdayplus.entity;

public class BirthdayGroupList {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.BirthdayGroup> groups;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.BirthdayGroup> getGroups() {
        return groups;
    }
}

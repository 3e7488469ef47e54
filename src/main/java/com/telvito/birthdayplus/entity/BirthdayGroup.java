package com.telvito.birthdayplus.entity;

public class BirthdayGroup {

    private int id;
    private String name;
    private int type;
    private int memberCount;
    private int groupId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getGroupId() {
        return groupId;
    }
}

package com.telvito.birthdayplus.entity;

public class BirthdayGroup {

    private int id;
    private String name;
    private int type;
    private int memberCount;
    private long groupId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public long getGroupId() {
        return groupId;
    }
}

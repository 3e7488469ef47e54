package com.telvito.birthdayplus.entity;

public class MovementGroup {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.MovementGroup> groups;
    private String title;
    private java.util.List<com.telvito.birthdayplus.entity.MovementItem> items;
    private String type;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.MovementGroup> getGroups() {
        return groups;
    }

    public String getTitle() {
        return title;
    }

    public java.util.List<com.telvito.birthdayplus.entity.MovementItem> getItems() {
        return items;
    }

    public String getType() {
        return type;
    }
}

package com.telvito.birthdayplus.entity;

public class RemindResult {

    private java.util.List<Object> items;
    private java.util.LinkedList<java.util.ArrayList<com.telvito.birthdayplus.entity.RemindItem>> groups;

    public java.util.List<Object> getItems() {
        return items;
    }

    public java.util.LinkedList<java.util.ArrayList<com.telvito.birthdayplus.entity.RemindItem>> getGroups() {
        return groups;
    }
}

package com.telvito.birthdayplus.entity;

public class BirthdayGroupList {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.BirthdayGroup> groups;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.BirthdayGroup> getGroups() {
        return groups;
    }

    /** The server asks for the default groups to be made (an account that has none yet). */
    private boolean needCreateDefaultGroups;

    public boolean needCreateDefaultGroups() {
        return needCreateDefaultGroups;
    }
}

package com.telvito.birthdayplus.a;

public class RelationListResult {

    private java.util.ArrayList<com.telvito.birthdayplus.a.RelationGroup> groups;

    public java.util.ArrayList<com.telvito.birthdayplus.a.RelationGroup> getGroups() {
        return groups;
    }
}

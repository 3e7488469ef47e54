package com.telvito.birthdayplus.entity;

public class ParamsWrapper {

    private java.util.ArrayList<ParamGroup> groups;

    public java.util.ArrayList<ParamGroup> getGroups() {
        return groups;
    }
}

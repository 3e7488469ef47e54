package com.telvito.birthdayplus.entity;

public class ParamsWrapper implements java.io.Serializable {

    private java.util.ArrayList<ParamGroup> groups;

    public java.util.ArrayList<ParamGroup> getGroups() {
        return groups;
    }
}

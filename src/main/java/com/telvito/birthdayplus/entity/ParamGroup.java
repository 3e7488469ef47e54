package com.telvito.birthdayplus.entity;

public class ParamGroup {

    private String params;

    public String getParams() {
        return params;
    }
}

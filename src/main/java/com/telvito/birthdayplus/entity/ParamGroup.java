package com.telvito.birthdayplus.entity;

public class ParamGroup {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.ParamItem> params;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.ParamItem> getParams() {
        return params;
    }
}

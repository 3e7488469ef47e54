package com.telvito.birthdayplus.entity;

public class ParamGroup implements java.io.Serializable {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.ParamItem> params;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.ParamItem> getParams() {
        return params;
    }
}

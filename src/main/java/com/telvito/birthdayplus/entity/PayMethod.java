package com.telvito.birthdayplus.entity;

public class PayMethod {

    private int type;
    private String title;
    private String subTitle;
    private String icon;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIcon() {
        return icon;
    }
}

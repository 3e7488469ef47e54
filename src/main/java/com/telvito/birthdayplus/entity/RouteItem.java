package com.telvito.birthdayplus.entity;

public class RouteItem {

    private int cityId;
    private int code;

    public int getCityId() {
        return cityId;
    }

    public int getCode() {
        return code;
    }
}

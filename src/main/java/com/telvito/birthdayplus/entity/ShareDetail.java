package com.telvito.birthdayplus.entity;

public class ShareDetail {

    private String picture;

    public String getPicture() {
        return picture;
    }
}

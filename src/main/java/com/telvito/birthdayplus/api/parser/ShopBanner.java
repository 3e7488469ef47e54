package com.telvito.birthdayplus.api.parser;

public class ShopBanner {

    private int id;
    private String img;
    private com.telvito.birthdayplus.entity.ShopAction action;

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setAction(com.telvito.birthdayplus.entity.ShopAction action) {
        this.action = action;
    }
}

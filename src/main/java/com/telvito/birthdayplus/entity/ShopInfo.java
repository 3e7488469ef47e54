package com.telvito.birthdayplus.entity;

public class ShopInfo implements java.io.Serializable {

    private java.util.ArrayList<ShopInfoItem> items;

    public java.util.ArrayList<ShopInfoItem> getItems() {
        return items;
    }
}

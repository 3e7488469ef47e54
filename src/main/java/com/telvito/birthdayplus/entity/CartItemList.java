package com.telvito.birthdayplus.entity;

public class CartItemList {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.CartItem> items;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.CartItem> getItems() {
        return items;
    }
}

package com.telvito.birthdayplus.entity;

public class GoodsList {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.ShopListItemEntity> goods;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.ShopListItemEntity> getGoods() {
        return goods;
    }
}

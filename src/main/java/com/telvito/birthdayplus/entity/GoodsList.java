package com.telvito.birthdayplus.entity;

public class GoodsList {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.GoodsItem> goods;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.GoodsItem> getGoods() {
        return goods;
    }
}

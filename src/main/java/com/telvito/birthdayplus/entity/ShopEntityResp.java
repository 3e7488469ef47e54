/*
 * Wraps a list of ShopEntity goods as an AdapterItem; setShops and setItems write the same field,
 * and getShops reads it back.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class ShopEntityResp implements AdapterItem {
    public ArrayList<ShopEntity> getShops() {
        return shops;
    }

    private ArrayList<ShopEntity> shops;

    public void setShops(ArrayList<ShopEntity> shops) {
        this.shops = shops;
    }

    public void setItems(ArrayList<ShopEntity> shops) {
        this.shops = shops;
    }
}

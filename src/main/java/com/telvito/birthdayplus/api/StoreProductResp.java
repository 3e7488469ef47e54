/*
 * Holds store products in a list that starts empty; setItems writes the same field as setProducts,
 * so either name replaces the whole list.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.ShopEntity;

import java.util.ArrayList;

import adapter.AdapterItem;

public class StoreProductResp implements AdapterItem {
    private ArrayList<ShopEntity> products = new ArrayList<ShopEntity>();

    public ArrayList<ShopEntity> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ShopEntity> products) {
        this.products = products;
    }

    public void setItems(ArrayList<ShopEntity> products) {
        this.products = products;
    }
}

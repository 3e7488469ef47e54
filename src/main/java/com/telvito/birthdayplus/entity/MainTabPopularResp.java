/*
 * A list-adapter item pairing a section title with its shop list entries. Both are stored and
 * returned as given, so getItems returns null when no list was set.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class MainTabPopularResp implements AdapterItem {
    private String title;
    private ArrayList<ShopListItemEntity> items;

    public String getTitle() {
        return title;
    }

    public ArrayList<ShopListItemEntity> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<ShopListItemEntity> items) {
        this.items = items;
    }
}

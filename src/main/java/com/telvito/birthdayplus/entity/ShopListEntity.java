package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.ActionCallback;
import app.forum.ShopActionListener;
import app.forum.ShopFilterHandler;

/**
 * items is the only state held here. It is null until setItems runs and refers to the caller's
 * list, not a copy.
 */
public class ShopListEntity implements AdapterItem {
    public ArrayList<ShopListItemEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopListItemEntity> items) {
        this.items = items;
    }

    private ArrayList<ShopListItemEntity> items;

    public void setFooters(ArrayList<ShopActionListener> footers) {

    }

    public void setHeader(ShopFilterHandler header) {

    }

    public void setTotal(int total) {

    }

    public void setBanners(ArrayList<ActionCallback> banners) {

    }

    public void setNotice(String notice) {

    }

    public void setSubtitle(String subtitle) {

    }

    public void setPage(int page) {

    }
}

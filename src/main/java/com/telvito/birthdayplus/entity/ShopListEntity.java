/*
 * Page-level data for a shop list. The item entries are read and written through getItems and
 * setItems. Filters, tabs, a title, a show type and a served flag with its message have setters
 * only.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.ActionCallback;
import com.telvito.birthdayplus.api.parser.ShopBanner;
import com.telvito.birthdayplus.api.parser.ShopListFilters;
import com.telvito.birthdayplus.api.parser.ShopTab;
import app.forum.ShopActionListener;
import app.forum.ShopFilterHandler;

public class ShopListEntity implements AdapterItem {
    public ArrayList<ShopListItemEntity> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopListItemEntity> items) {
        this.items = items;
    }

    /**
     * Null until setItems runs; getItems returns the stored list itself, so changes made through
     * it show up here.
     */
    private ArrayList<ShopListItemEntity> items;

    public void setFooters(ArrayList<ShopActionListener> footers) {

    }

    public void setHeader(ShopFilterHandler header) {

    }

    public void setTotal(int total) {

    }

    public void setBanners(ArrayList<ShopBanner> banners) {

    }

    public void setNotice(String notice) {

    }

    public void setSubtitle(String subtitle) {

    }

    public void setPage(int page) {

    }

    private ShopListFilters filters;
    private int served;
    private String servedMsg;
    private int showType;
    /**
     * Null until setTabs; the list passed in is stored as given.
     */
    private ArrayList<ShopTab> tabs;
    private String title;

    public void setFilters(ShopListFilters filters) {
        this.filters = filters;
    }

    public void setServed(int served) {
        this.served = served;
    }

    public void setServedMsg(String servedMsg) {
        this.servedMsg = servedMsg;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTabs(ArrayList<ShopTab> tabs) {
        this.tabs = tabs;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

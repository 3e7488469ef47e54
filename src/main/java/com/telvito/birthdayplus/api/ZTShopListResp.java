/*
 * Collects ZTEntity shops under a title as an AdapterItem.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.ZTEntity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class ZTShopListResp implements AdapterItem {
    private String title;
    private ArrayList<ZTEntity> shops = new ArrayList<ZTEntity>();

    /**
     * Appends to the list created at construction; getShops returns that same list, so appended
     * shops are visible to anyone holding it.
     */
    public void addShop(ZTEntity o) {
        shops.add(o);
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ZTEntity> getShops() {
        return shops;
    }

    public void setErrorMsg(String msg) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(int code) {
    }


}

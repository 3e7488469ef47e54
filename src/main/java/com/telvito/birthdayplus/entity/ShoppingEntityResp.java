/*
 * Holds one response's shop privilege entries as an AdapterItem; the list starts empty, not null,
 * so iteration works before any setter runs.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class ShoppingEntityResp implements AdapterItem {
    private ArrayList<ShopPrivilegeEntity> shopPrivileges = new ArrayList<ShopPrivilegeEntity>();

    public ArrayList<ShopPrivilegeEntity> getShopPrivileges() {
        return shopPrivileges;
    }

    public void setShopPrivileges(ArrayList<ShopPrivilegeEntity> shopPrivileges) {
        this.shopPrivileges = shopPrivileges;
    }

    /**
     * Keeps nothing from the timestamp; the object is unchanged by this call.
     */
    public void setTimestamp(long timestamp) {

    }
}

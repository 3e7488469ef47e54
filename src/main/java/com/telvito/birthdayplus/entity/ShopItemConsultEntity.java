/*
 * AdapterItem holding a list of ShopItemConsultItem entries; the list stays null until setItems is
 * called.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class ShopItemConsultEntity implements AdapterItem {
    public ArrayList<ShopItemConsultItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopItemConsultItem> items) {
        this.items = items;
    }

    private ArrayList<ShopItemConsultItem> items;

}

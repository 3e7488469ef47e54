/*
 * Accumulates ShopInfo orders in a list created at construction, alongside a cursor string.
 * addOrder appends to that list, which has no setter, and nextCursor stays null until
 * setNextCursor runs.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import app.forum.ShopInfo;
import adapter.AdapterItem;

public class OrderListResp implements AdapterItem {
    private ArrayList<ShopInfo> orders = new ArrayList<ShopInfo>();
    private String nextCursor;

    public void addOrder(ShopInfo order) {
        this.orders.add(order);
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public ArrayList<ShopInfo> getOrders() {
        return orders;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }
}

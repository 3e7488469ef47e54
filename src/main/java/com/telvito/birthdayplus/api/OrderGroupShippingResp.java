/*
 * Keeps one OrderShippingResp per string key in a map that starts empty; setShippingsByKey
 * replaces the whole map and the getter returns it as stored.
 */
package com.telvito.birthdayplus.api;

import java.util.HashMap;

import adapter.AdapterItem;

public class OrderGroupShippingResp implements AdapterItem {
    private HashMap<String, OrderShippingResp> shippingsByKey = new HashMap<>();

    public HashMap<String, OrderShippingResp> getShippingsByKey() {
        return shippingsByKey;
    }

    public void setShippingsByKey(HashMap<String, OrderShippingResp> shippingsByKey) {
        this.shippingsByKey = shippingsByKey;
    }
}

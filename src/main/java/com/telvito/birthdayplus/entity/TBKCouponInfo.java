/*
 * Serializable wrapper around a list of coupon items; the list starts empty rather than null.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TBKCouponInfo implements Serializable {
    private ArrayList<TBKCouponItem> items = new ArrayList<TBKCouponItem>();

    public ArrayList<TBKCouponItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TBKCouponItem> items) {
        this.items = items;
    }

    /**
     * Returns the same list as getItems.
     */
    public ArrayList<TBKCouponItem> getCoupons() {
        return items;
    }
}

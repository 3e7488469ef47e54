/*
 * Holds a list of CouponItem entries and an enabled flag that starts true, and can be shown as an
 * adapter item and serialized. getValidCoupons filters the stored list without changing it.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.CouponItem;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponResp implements AdapterItem, Serializable {
    private boolean enabled = true;
    private ArrayList<CouponItem> coupons = new ArrayList<>();

    /**
     * Builds a new list on each call holding only the coupons whose isUnavailable is false, in
     * their stored order; an empty stored list gives an empty result.
     */
    public ArrayList<CouponItem> getValidCoupons() {
        ArrayList<CouponItem> l = new ArrayList<>();
        for (CouponItem tmp : coupons) {
            if (!tmp.isUnavailable()) {
                l.add(tmp);
            }
        }
        return l;
    }

    public ArrayList<CouponItem> getCoupons() {
        return coupons;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCoupons(ArrayList<CouponItem> coupons) {
        this.coupons = coupons;
    }

    private boolean support;

    public boolean isSupport() {
        return support;
    }
}

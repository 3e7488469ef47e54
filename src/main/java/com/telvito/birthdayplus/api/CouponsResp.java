/*
 * Holds a coupon list plus a total, a coupon id and a tip, and the class is Serializable.
 * getCoupons, getCouponItems and getItems all return one list. setCoupons and setItems replace
 * that list, and addCoupon appends to it, so every accessor sees the same contents.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.CouponItem;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponsResp implements AdapterItem, Serializable {
    private ArrayList<CouponItem> coupons = new ArrayList<>();

    public void addCoupon(CouponItem coupon) {
        coupons.add(coupon);
    }

    public ArrayList<CouponItem> getCoupons() {
        return coupons;
    }

    public void setMessage(String message) {

    }

    public int getTotal() {
        return total;
    }

    private int total;

    public ArrayList<CouponItem> getCouponItems() {
        return coupons;
    }

    public void setCoupons(ArrayList<CouponItem> coupons) {
        this.coupons = coupons;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private int couponId;
    private String tip;

    public int getCouponId() {
        return couponId;
    }

    public ArrayList<CouponItem> getItems() {
        return coupons;
    }

    /**
     * Stores the id in couponId, which getCouponId reads.
     */
    public void setId(int couponId) {
        this.couponId = couponId;
    }

    public void setItems(ArrayList<CouponItem> coupons) {
        this.coupons = coupons;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}

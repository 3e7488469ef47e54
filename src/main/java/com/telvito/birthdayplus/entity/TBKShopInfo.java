package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * coupons stays null until setCoupons runs. Only coupons and shopName are stored.
 */
public class TBKShopInfo implements Serializable {
    private TBKCouponInfo coupons;
    private String shopName;

    public TBKCouponInfo getCoupons() {
        return coupons;
    }

    public String getShopName() {
        return shopName;
    }

    public void setCoupons(TBKCouponInfo coupons) {
        this.coupons = coupons;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopUrl(String shopUrl) {
    }

    public void setLogo(String logo) {
    }
}

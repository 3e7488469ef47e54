/*
 * Serializable shop record holding a coupon list, a shop name, a price explanation, an item id and
 * a click link. Alias setters and getters work over the same fields.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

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

    /**
     * setShopUrl and setLogo keep nothing.
     */
    public void setShopUrl(String shopUrl) {
    }

    public void setLogo(String logo) {
    }

    private String priceExplain;
    private String tbItemId;
    private String tbkClickUrl;

    /**
     * getCouponInfo and setCouponInfo share the coupons field with getCoupons and setCoupons.
     */
    public TBKCouponInfo getCouponInfo() {
        return coupons;
    }

    public String getPriceExplain() {
        return priceExplain;
    }

    public void setCouponInfo(TBKCouponInfo coupons) {
        this.coupons = coupons;
    }

    /**
     * Stores into priceExplain, which getPriceExplain returns.
     */
    public void setPriceLabel(String priceExplain) {
        this.priceExplain = priceExplain;
    }

    public void setTbItemId(String tbItemId) {
        this.tbItemId = tbItemId;
    }

    public void setTbkClickUrl(String tbkClickUrl) {
        this.tbkClickUrl = tbkClickUrl;
    }
}

package com.telvito.birthdayplus.api.result;

public class CouponResult {

    private java.util.List<com.telvito.birthdayplus.entity.Coupon> coupons;

    public java.util.List<com.telvito.birthdayplus.entity.Coupon> getCoupons() {
        return coupons;
    }
}

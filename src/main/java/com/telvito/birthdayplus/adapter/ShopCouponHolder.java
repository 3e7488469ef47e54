/*
 * Caches the views of one coupon row, which has three identical slots of container, name and
 * value, so ShopCouponAdapter can fill a recycled row without looking views up again.
 */
package com.telvito.birthdayplus.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ShopCouponHolder {

    /** 优惠券1布局容器  **/
    LinearLayout coupon1Layout;
    /** 优惠券1名称  **/
    TextView coupon1Name;
    /** 优惠券1金额  **/
    TextView coupon1Value;

    /** 优惠券2布局容器  **/
    LinearLayout coupon2Layout;
    /** 优惠券2名称  **/
    TextView coupon2Name;
    /** 优惠券2金额  **/
    TextView coupon2Value;

    /** 优惠券3布局容器  **/
    LinearLayout coupon3Layout;
    /** 优惠券3名称  **/
    TextView coupon3Name;
    /** 优惠券3金额  **/
    TextView coupon3Value;
}

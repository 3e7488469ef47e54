/*
 * Wraps a coupon list that the constructor creates empty, so getCoupons is non-null until a setter
 * passes null. setCoupons and setItems replace the same field with the caller's list.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CakeCouponInfo implements Serializable {

	private ArrayList<CouponInfo> coupons;

	public CakeCouponInfo() {
		coupons = new ArrayList<CouponInfo>();
	}

	public ArrayList<CouponInfo> getCoupons() {
		return coupons;
	}

	public void setCoupons(ArrayList<CouponInfo> coupons) {
		this.coupons = coupons;
	}

	public void setItems(ArrayList<CouponInfo> coupons) {
		this.coupons = coupons;
	}
}

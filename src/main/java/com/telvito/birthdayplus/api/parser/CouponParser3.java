/*
 * Builds a CouponResp from the "items" array of a JSON response, turning each element into a
 * CouponItem through parseCoupon, which can also be called on its own for a single JSON object.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.CouponItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponParser3 extends ResponseParser<CouponResp> {

	public CouponItem parseCoupon(JSONObject item) {
		CouponItem coupon = new CouponItem();
		// A null element, which optJSONObject gives for a non-object entry, yields an empty
		// CouponItem instead of an exception, so the list keeps one entry per array slot.
		if (item == null) {
			return coupon;
		}
		coupon.setId(item.optInt("id"));
		coupon.setName(item.optString("name"));
		coupon.setValue(item.optDouble("value"));
		coupon.setCreateOn(item.optString("createOn"));
		coupon.setExpire(item.optInt("expire"));
		coupon.setExpireOn(item.optString("expireOn"));
		coupon.setScope(item.optString("scope"));
		coupon.setUri(item.optString("uri"));
		coupon.setDisable(item.optInt("disable") == 1);
		coupon.setUseStatus(item.optInt("useStatus"));
		// A missing "value" reads as NaN, but a missing minimum charge reads as 0.0.
		coupon.setMinCharge(item.optDouble("minCharge", 0.0d));
		coupon.setExclusive(item.optInt("exclusive") == 1);
		coupon.setR(item.optString("r"));
		return coupon;
	}

	@Override
	public CouponResp parse(String string) throws JSONException {
		JSONObject obj = new JSONObject(string);
		JSONArray array = obj.optJSONArray("items");
		CouponResp body = new CouponResp();
		if (array != null) {
			ArrayList<CouponItem> coupons = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				CouponItem coupon = parseCoupon(item);
				coupons.add(coupon);
			}
			body.setCoupons(coupons);
		}
		return body;
	}
}

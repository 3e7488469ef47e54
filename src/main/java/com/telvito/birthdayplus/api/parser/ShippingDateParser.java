package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ShippingDate;
import com.telvito.birthdayplus.entity.ShippingDateResp;
import com.telvito.birthdayplus.entity.ShippingTime;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货日期
 * 
 */
public class ShippingDateParser extends ResponseParser<ShippingDateResp> {

	/**
	 * Builds shipping time slots and dates; each date carries its own slots or falls back to the
	 * shared ones.
	 */
	@Override
	public ShippingDateResp parse(String string) throws JSONException {
		ShippingDateResp resp = new ShippingDateResp();
		JSONObject temp = new JSONObject(string);
		resp.setHint(temp.optString("title"));
		resp.setTip(temp.optString("tip"));
		// getJSONArray throws JSONException when "time" is missing, so a response without it fails
		// to parse.
		JSONArray arry = temp.getJSONArray("time");
		// Created before the check so dates can share it even when it is empty.
		ArrayList<ShippingTime> times = new ArrayList<ShippingTime>();
		if (arry != null && arry.length() > 0) {
			for (int i = 0; i < arry.length(); i++) {
				JSONObject jo = arry.optJSONObject(i);
				ShippingTime st = new ShippingTime();
				st.setTime(jo.optString("value"));
				st.setLabel(jo.optString("label"));
				times.add(st);
			}
			resp.setShippingTimes(times);
		}
		// "date" is also required; a missing key throws.
		JSONArray arry2 = temp.getJSONArray("date");
		if (arry2 != null && arry2.length() > 0) {
			ArrayList<ShippingDate> dates = new ArrayList<ShippingDate>();
			for (int i = 0; i < arry2.length(); i++) {
				JSONObject jo = arry2.optJSONObject(i);
				ShippingDate sd = new ShippingDate();
				sd.setDate(jo.optString("value"));
				sd.setLabel(jo.optString("label"));
				sd.setNote(jo.optString("labelDes"));
				// Missing prices and fees default to 0.0.
				sd.setPrice(jo.optDouble("price", 0.0));
				sd.setCapacity(jo.optDouble("shippingFee", 0.0));
				sd.setSlot(jo.optInt("priceRatio"));
				sd.setLimit(jo.optInt("presaleDiscount"));
				JSONArray arry3 = jo.optJSONArray("time");
				// A date with no non-empty "time" of its own reuses the top-level list instance,
				// so all such dates share one list.
				if (arry3 != null && arry3.length() > 0) {
					ArrayList<ShippingTime> times2 = new ArrayList<ShippingTime>();
					for (int j = 0; j < arry3.length(); j++) {
						ShippingTime st = new ShippingTime();
						// getJSONObject throws if a per-date slot is not an object.
						JSONObject joo = arry3.getJSONObject(j);
						st.setTime(joo.optString("value"));
						st.setLabel(joo.optString("label"));
						times2.add(st);
					}
					sd.setShippingTimes(times2);
				} else {
					sd.setShippingTimes(times);
				}
				dates.add(sd);
			}
			resp.setDates(dates);
		}
		return resp;
	}

}

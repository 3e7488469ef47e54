/*
 * Reads shipping choices: a hint and a tip, a global list of time slots, and a list of dates, each
 * with its own price fields and time slots. A date without its own non-empty "time" array reuses
 * the global slot list.
 */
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

	@Override
	public ShippingDateResp parse(String string) throws JSONException {
		ShippingDateResp resp = new ShippingDateResp();
		JSONObject temp = new JSONObject(string);
		resp.setHint(temp.optString("title"));
		resp.setTip(temp.optString("tip"));
		// getJSONArray throws JSONException when "time" is missing or not an array, so the key is
		// required.
		JSONArray timeArray = temp.getJSONArray("time");
		ArrayList<ShippingTime> times = new ArrayList<ShippingTime>();
		if (timeArray != null && timeArray.length() > 0) {
			for (int i = 0; i < timeArray.length(); i++) {
				JSONObject jo = timeArray.optJSONObject(i);
				ShippingTime st = new ShippingTime();
				st.setTime(jo.optString("value"));
				st.setLabel(jo.optString("label"));
				times.add(st);
			}
			// Global slots are set on the response only when non-empty, but the list object exists
			// either way for the fallback below.
			resp.setShippingTimes(times);
		}
		// The "date" key is required in the same way.
		JSONArray dateArray = temp.getJSONArray("date");
		if (dateArray != null && dateArray.length() > 0) {
			ArrayList<ShippingDate> dates = new ArrayList<ShippingDate>();
			for (int i = 0; i < dateArray.length(); i++) {
				JSONObject jo = dateArray.optJSONObject(i);
				ShippingDate sd = new ShippingDate();
				sd.setDate(jo.optString("value"));
				sd.setLabel(jo.optString("label"));
				sd.setNote(jo.optString("labelDes"));
				sd.setPrice(jo.optDouble("price", 0.0));
				// price and shippingFee default to 0.0. shippingFee is stored as capacity,
				// priceRatio as slot and presaleDiscount as limit.
				sd.setCapacity(jo.optDouble("shippingFee", 0.0));
				sd.setSlot(jo.optInt("priceRatio"));
				sd.setLimit(jo.optInt("presaleDiscount"));
				JSONArray dateTimeArray = jo.optJSONArray("time");
				if (dateTimeArray != null && dateTimeArray.length() > 0) {
					ArrayList<ShippingTime> dateTimes = new ArrayList<ShippingTime>();
					for (int j = 0; j < dateTimeArray.length(); j++) {
						ShippingTime st = new ShippingTime();
						JSONObject joo = dateTimeArray.getJSONObject(j);
						st.setTime(joo.optString("value"));
						st.setLabel(joo.optString("label"));
						dateTimes.add(st);
					}
					sd.setShippingTimes(dateTimes);
				} else {
					// For example, a date whose "time" is [] receives the global slots parsed
					// above, and it gets an empty list if the global array was empty too.
					sd.setShippingTimes(times);
				}
				dates.add(sd);
			}
			resp.setDates(dates);
		}
		return resp;
	}

}

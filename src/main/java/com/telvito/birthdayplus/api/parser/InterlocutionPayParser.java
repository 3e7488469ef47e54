/*
 * Reads a JSON payment-options response into an InterlocutionPayResp. It takes the "uri" string,
 * an optional "first_show_num" count, and two optional PayOption lists built by parsePriceOptions
 * from the "prices" and "senior" arrays.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.InterlocutionPayResp;

import java.util.ArrayList;

import app.forum.PayOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterlocutionPayParser extends ResponseParser<InterlocutionPayResp> {
	@Override
	public InterlocutionPayResp parse(String string) throws JSONException {
		InterlocutionPayResp resp = new InterlocutionPayResp();
		JSONObject obj = new JSONObject(string);
		resp.setUri(obj.optString("uri"));
		// A key that is absent leaves the matching response field at its default instead of
		// writing 0 or an empty list.
		if (obj.has("first_show_num")) {
			resp.setFirstShowNum(obj.optInt("first_show_num"));
		}
		if (obj.has("prices")) {
			resp.setPrices(parsePriceOptions(obj, "prices"));
		}
		if (obj.has("senior")) {
			resp.setSenior(parsePriceOptions(obj, "senior"));
		}
		return resp;
	}

	private ArrayList<PayOption> parsePriceOptions(JSONObject obj, String key) {
		ArrayList<PayOption> priceOptions = new ArrayList<PayOption>();
		JSONArray prices = obj.optJSONArray(key);
		// A key present with a non-array value gives null here, so an empty list is returned.
		if (prices == null) {
			return priceOptions;
		}
		for (int i = 0; i < prices.length(); i++) {
			PayOption option = new PayOption();
			JSONObject price = prices.optJSONObject(i);
			// Each option records its position in the array, so the first element gets index 0 and
			// the third gets index 2.
			option.setIndex(i);
			option.setPrice(price.optDouble("price"));
			option.setDefault(price.optInt("is_default") == 1);
			option.setRecommend(price.optInt("is_recommend") == 1);
			option.setAnswerNumber(price.optInt("answer_number"));
			option.setCouponId(price.optString("coupon_id"));
			option.setExplain(price.optString("explain"));
			priceOptions.add(option);
		}
		return priceOptions;
	}
}

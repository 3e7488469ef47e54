/*
 * Turns each "items" element into a Category describing one payment option and stores the list in
 * a PayResp.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.PayResp;

import java.util.ArrayList;

import app.forum.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayParser extends ResponseParser<PayResp> {

	@Override
	public PayResp parse(String string) throws JSONException {
		PayResp resp = new PayResp();
		JSONObject temp = new JSONObject(string);
		JSONArray items = temp.optJSONArray("items");
		// A missing array returns the response with items unset, and an empty array sets an empty
		// list.
		if (items == null) {
			return resp;
		}
		ArrayList<Category> infos = new ArrayList<Category>();
		// Entries keep the server's order.
		for (int i = 0; i < items.length(); i++) {
			JSONObject json = items.optJSONObject(i);
			Category info = new Category();
			// name is stored as note and icon as name.
			info.setNote(json.optString("name"));
			info.setName(json.optString("icon"));
			// payType is stored in level and index, and as the id and type the order screens read.
			info.setLevel(json.optInt("payType"));
			info.setIndex(json.optInt("payType"));
			info.setId(json.optInt("payType"));
			info.setType(json.optInt("payType"));
			infos.add(info);
		}
		resp.setItems(infos);
		return resp;
	}

}

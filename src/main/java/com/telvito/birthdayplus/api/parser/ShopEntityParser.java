/*
 * Converts the "items" array of a JSON object into ShopEntity entries and stores them on a
 * ShopEntityResp. Each entry carries skuId, count, r, addOn and the two Vas fields.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.ShopEntityResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopEntityParser extends ResponseParser<ShopEntityResp> {

	@Override
	public ShopEntityResp parse(String raw) throws JSONException {
		ShopEntityResp resp = new ShopEntityResp();
		JSONObject jobj = new JSONObject(raw);
		// When "items" is present, an empty array still produces an empty list; without the key,
		// no items are set.
		if (jobj.has("items")) {
			JSONArray items = jobj.optJSONArray("items");
			ArrayList<ShopEntity> arr = new ArrayList<ShopEntity>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				ShopEntity entity = new ShopEntity();
				entity.setSkuId(item.optString("skuId"));
				// The count comes from the "cnt" key.
				entity.setCount(item.optInt("cnt"));
				entity.setR(item.optString("r"));
				// addOn is read as a long, so values beyond the int range are kept; a missing
				// value gives 0.
				entity.setAddOn(item.optLong("addOn"));
				entity.setSupportVas(item.optInt("supportVas"));
				entity.setVasStatus(item.optInt("vasStatus"));
				arr.add(entity);
			}
			resp.setItems(arr);

		}
		return resp;
	}
}

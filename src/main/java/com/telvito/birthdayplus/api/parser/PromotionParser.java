/*
 * Builds a PromotionResp from two independent parts of a JSON object. The "items" array holds
 * promotion products, and the optional "privilegeInfo" object has a "gifts" array that reuses
 * PromotionItem for gift entries.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.PromotionItem;
import com.telvito.birthdayplus.entity.PromotionResp;

import java.util.ArrayList;

import app.forum.PrivilegeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionParser extends ResponseParser<PromotionResp> {

	@Override
	public PromotionResp parse(String raw) throws JSONException {
		PromotionResp resp = new PromotionResp();
		JSONObject jobj = new JSONObject(raw);
		JSONArray jarr = jobj.optJSONArray("items");
		// An empty array is treated like a missing one, so setItems is called only with a
		// non-empty list.
		if (jarr != null && jarr.length() != 0) {
			ArrayList<PromotionItem> data = new ArrayList<PromotionItem>();
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jo = jarr.optJSONObject(i);
				PromotionItem item = new PromotionItem();
				item.setId(jo.optInt("id"));
				item.setImg(jo.optString("img"));
				item.setName(jo.optString("name"));
				// skuPrice and price come from separately named keys, and either becomes NaN when
				// missing.
				item.setSkuPrice(jo.optDouble("skuPrice"));
				item.setPrice(jo.optDouble("price"));
				item.setUnitId(jo.optInt("unitId"));
				item.setUri(jo.optString("uri"));
				// soldOut is true only for the integer 1.
				item.setSoldOut(jo.optInt("soldOut") == 1);
				data.add(item);

			}
			resp.setItems(data);
		}
		JSONObject privilegeJson = jobj.optJSONObject("privilegeInfo");
		if (privilegeJson != null) {
			PrivilegeInfo item = new PrivilegeInfo();
			item.setDescription(privilegeJson.optString("description"));
			item.setTimeRange(privilegeJson.optString("timeRange"));

			// Gifts map different keys onto PromotionItem: skuId into unitId, price into skuPrice,
			// productId into id and productName into name. They also read cnt as the count, which
			// the product list above does not set.
			JSONArray giftsArray = privilegeJson.optJSONArray("gifts");
			if (giftsArray != null && giftsArray.length() != 0) {
				ArrayList<PromotionItem> data = new ArrayList<PromotionItem>();
				for (int i = 0; i < giftsArray.length(); i++) {
					JSONObject jo = giftsArray.optJSONObject(i);
					PromotionItem gift = new PromotionItem();
					gift.setUnitId(jo.optInt("skuId"));
					gift.setSkuPrice(jo.optDouble("price"));
					gift.setCount(jo.optInt("cnt"));
					gift.setId(jo.optInt("productId"));
					gift.setName(jo.optString("productName"));
					gift.setUri(jo.optString("uri"));
					gift.setImg(jo.optString("img"));
					data.add(gift);
				}
				item.setGifts(data);
			}
			// privilegeInfo is set whenever its object exists, even when it has no gifts.
			resp.setPrivilegeInfo(item);
		}
		return resp;
	}
}

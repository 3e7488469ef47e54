/*
 * Maps each element of the top-level "items" array to a FactRecommendEntity, in array order, and
 * stores the list as the response's recommendations. A missing or empty array leaves them unset.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.FactRecommendResp;
import com.telvito.birthdayplus.entity.FactRecommendEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FactRecommendParser extends ResponseParser<FactRecommendResp> {

	@Override
	public FactRecommendResp parse(String string) throws JSONException {
		FactRecommendResp resp = new FactRecommendResp();
		JSONObject temp = new JSONObject(string);
		if (temp.has("items")) {
			JSONArray items = temp
					.optJSONArray("items");
			if (items != null && items.length() > 0) {
				ArrayList<FactRecommendEntity> infos = new ArrayList<FactRecommendEntity>();
				for (int i = 0; i < items.length(); i++) {
					FactRecommendEntity item = new FactRecommendEntity();
					JSONObject itemTemp = items.optJSONObject(i);
					// cate goes to title, label to subtitle, logo to link and objNum to type, and
					// absent keys yield an empty string or 0.
					item.setTitle(itemTemp.optString("cate"));
					item.setSubtitle(itemTemp.optString("label"));
					item.setLink(itemTemp.optString("logo"));
					item.setType(itemTemp.optInt("objNum"));
					infos.add(item);
				}
				resp.setRecommendations(infos);
			}
		}
		return resp;
	}
}

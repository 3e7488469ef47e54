/*
 * Turns a JSON object's "cates" array into FactLabelEntity categories, each carrying its own
 * nested list of FactRecommendEntity entries built from that category's "items" array. Labels are
 * set on the response only when "cates" holds at least one element, so a missing or empty array
 * leaves them unset.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.FactLabelResp;
import com.telvito.birthdayplus.entity.FactLabelEntity;
import com.telvito.birthdayplus.entity.FactRecommendEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FactLabelParser extends ResponseParser<FactLabelResp>{

	@Override
	public FactLabelResp parse(String string) throws JSONException {
		FactLabelResp resp = new FactLabelResp();
		JSONObject temp = new JSONObject(string);
		if (temp.has("cates")) {
			JSONArray items = temp
					.optJSONArray("cates");
			if (items != null && items.length() > 0) {
				ArrayList<FactLabelEntity> infos = new ArrayList<FactLabelEntity>();
				for (int i = 0; i < items.length(); i++) {
					JSONObject itemTemp = items.optJSONObject(i);
					FactLabelEntity item = new FactLabelEntity();
					// cateCate becomes the tag, and any missing key gives an empty string from
					// optString.
					item.setTag(itemTemp.optString("cateCate"));
					item.setLabel(itemTemp.optString("label"));
					if (itemTemp.has("items")) {
						JSONArray fs = itemTemp.optJSONArray("items");
						if (fs != null && fs.length() > 0) {
							ArrayList<FactRecommendEntity> factLabels = new ArrayList<FactRecommendEntity>();
							for (int j = 0; j < fs.length(); j++) {
								FactRecommendEntity factLabel = new FactRecommendEntity();
								JSONObject joLabel = fs.optJSONObject(j);
								// Nested entries map cate to title, label to subtitle and objNum
								// to type, and no link is read here.
								factLabel.setTitle(joLabel.optString("cate"));
								factLabel.setSubtitle(joLabel.optString("label"));
								factLabel.setType(joLabel.optInt("objNum"));
								factLabels.add(factLabel);
							}
							// Recommends are set only when the nested array has at least one
							// element.
							item.setRecommends(factLabels);
						}
					}

					infos.add(item);
				}
				resp.setLabels(infos);
			}
		}
		return resp;
	}
}

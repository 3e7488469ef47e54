/*
 * Builds an OrderEvaluteResp from the "comments" array of a JSON response. It adds one EvaluteItem
 * per comment, holding its text, "addOn" string, anonymous value, an optional list of photo
 * strings and an optional rating block.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.OrderEvaluteResp;
import com.telvito.birthdayplus.entity.EvaluteItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvaluteParser extends ResponseParser<OrderEvaluteResp> {

	@Override
	public OrderEvaluteResp parse(String string) throws JSONException {
		OrderEvaluteResp resp = new OrderEvaluteResp();
		JSONObject obj = new JSONObject(string);
		if (obj.has("comments")) {
			// Unlike the opt calls, getJSONArray and getJSONObject throw JSONException when the
			// value has the wrong type. A malformed comments list, photo list or rate block
			// therefore aborts the whole parse.
			JSONArray comments = obj.getJSONArray("comments");
			int len = comments.length();
			for (int i = 0; i < len; i++) {
				JSONObject comment = comments.getJSONObject(i);
				EvaluteItem item = new EvaluteItem();
				item.setId(comment.optInt("id"));
				item.setContent(comment.optString("content"));
				item.setAddOn(comment.optString("addOn"));
				item.setAnonymous(comment.optInt("anonymous"));
				if (comment.has("photos")) {
					ArrayList<String> photos = new ArrayList<String>();
					JSONArray photosJSON = comment.getJSONArray("photos");
					int photoLen = photosJSON.length();
					for (int j = 0; j < photoLen; j++) {
						photos.add(photosJSON.getString(j));
					}
					item.setPhotos(photos);
				}
				// The four rating scores are read only when "rate" exists, and each reads 0 when
				// missing.
				if (comment.has("rate")) {
					JSONObject rate = comment.getJSONObject("rate");
					item.setDesc(rate.optInt("desc"));
					item.setShipping(rate.optInt("shipping"));
					item.setService(rate.optInt("service"));
					item.setSpecial(rate.optInt("special"));
				}
				resp.addEvaluation(item);
			}
		}
		return resp;
	}

}

/*
 * Turns a JSON object's "items" array into a list of AccompanyRecord entries and stores that list
 * on a new AccompanyHistoryResp. Each record can also carry an AccompanyChatItem built from its
 * nested "user" object. Without an "items" key, the response is returned with no history set.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.AccompanyHistoryResp;

import java.util.ArrayList;

import app.forum.AccompanyChatItem;
import app.forum.AccompanyRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccompanyHistoryParser extends ResponseParser<AccompanyHistoryResp> {

	@Override
	public AccompanyHistoryResp parse(String raw) throws JSONException {
		AccompanyHistoryResp resp = new AccompanyHistoryResp();
		JSONObject jo = new JSONObject(raw);
		// "items" is checked with has(), so a missing key differs from an empty array: an empty
		// array still produces an empty history list.
		if (jo.has("items")) {
			JSONArray items = jo.optJSONArray("items");
			ArrayList<AccompanyRecord> arr = new ArrayList<AccompanyRecord>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				AccompanyRecord entity = new AccompanyRecord();

				entity.setTime(item.optString("time"));
				entity.setTimeLength(item.optInt("time_length"));
				entity.setChargeTimeLength(item.optInt("charge_time_length"));
				// Only the integer 1 counts as marked; 0, any other number or a missing key gives
				// false.
				entity.setMarked(item.optInt("is_mark") == 1);
				entity.setMarkUri(item.optString("mark_uri"));
				entity.setChannel(item.optString("channel"));
				// tips is written only when the key exists, so otherwise the record keeps its own
				// default, unlike the fields above, which take "" or 0 from optString/optInt.
				if (item.has("tips")) {
					entity.setTips(item.optString("tips"));
				}
				if (item.has("user")) {
					JSONObject user = item.optJSONObject("user");
					AccompanyChatItem userItem = new AccompanyChatItem();
					userItem.setAvatar(user.optString("avatar"));
					userItem.setNickname(user.optString("nickname"));
					userItem.setUid(user.optInt("uid"));

					// Tags are also set only when present, so the user item keeps its default tag
					// list when the key is absent.
					if (user.has("tags")) {
						JSONArray tags = user.optJSONArray("tags");
						ArrayList<String> tagList = new ArrayList<String>();
						for (int j = 0; j < tags.length(); j++) {
							tagList.add(tags.optString(j));
						}
						userItem.setTags(tagList);
					}

					entity.setUser(userItem);
				}
				arr.add(entity);
			}
			resp.setHistory(arr);
		}
		return resp;
	}
}

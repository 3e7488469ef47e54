/*
 * Flattens the "groups" array of a JSON response into one list of RecommPerson, where each person
 * from a group's "items" carries that group's "label". The list keeps group order and then item
 * order, so two groups of 2 and 3 items give 5 persons, with the first two labelled by the first
 * group. The items are set only when the "groups" key exists.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.RecommModuleResp;
import com.telvito.birthdayplus.entity.RecommPerson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommModuleParser extends ResponseParser<RecommModuleResp> {

	@Override
	public RecommModuleResp parse(String response) throws JSONException {
		RecommModuleResp result = new RecommModuleResp();
		JSONObject json = new JSONObject(response);
		if (json.has("groups")) {
			JSONArray arr = json.optJSONArray("groups");
			ArrayList<RecommPerson> list = new ArrayList<>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject group = arr.optJSONObject(i);
				// The label is read once per group and copied onto each of its persons.
				String label = group.optString("label");
				JSONArray items = group.optJSONArray("items");
				for (int j = 0; j < items.length(); j++) {
					JSONObject obj = items.optJSONObject(j);
					RecommPerson p  =new RecommPerson();
					p.setGroupLabel(label);
					p.setUuid(obj.optString("uuid"));
					p.setShouxing(obj.optString("shouxing"));
					p.setUnionId(obj.optString("union_id"));
					p.setPhone(obj.optString("phone"));
					p.setName(obj.optString("name"));
					p.setAvatar(obj.optString("avatar"));
					p.setGender(obj.optInt("gender"));
					p.setBirthYear(obj.optInt("birth_y"));
					p.setBirthMonth(obj.optInt("birth_m"));
					p.setBirthDay(obj.optInt("birth_d"));
					p.setBirthLunar(obj.optInt("birth_l"));
					// "birth_label" becomes the day label and "days_label" becomes the countdown
					// label.
					p.setDayLabel(obj.optString("birth_label"));
					p.setCountdownLabel(obj.optString("days_label"));
					p.setAstro(obj.optString("astro"));
					p.setDays(obj.optInt("days"));
					p.setRecommendId(obj.optInt("recommend_id"));
					// The new flag is true only when "is_new" equals 1.
					p.setNew(obj.optInt("is_new") == 1);
					p.setScore(obj.optString("score"));
					p.setReason(obj.optString("reason"));
					p.setRemindSetting(obj.optInt("remind_setting"));
					
					
					list.add(p);
				}
				
				
			}
			
			// Set once after all groups, so groups with no items add nothing to the list.
			result.setItems(list);

		}


		return result;
	}

}

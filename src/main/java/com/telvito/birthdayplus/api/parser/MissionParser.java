/*
 * Converts each element of "items" into a MissionEntity through toMissionEntity and stores the
 * list in the response.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MissionResp;
import com.telvito.birthdayplus.entity.MissionEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionParser extends ResponseParser<MissionResp> {

	@Override
	public MissionResp parse(String string) throws JSONException {
		MissionResp resp = new MissionResp();
		ArrayList<MissionEntity> list = new ArrayList<MissionEntity>();
		JSONObject temp = new JSONObject(string);
		JSONArray array = temp.optJSONArray("items");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(toMissionEntity(array.optJSONObject(i)));
			}
		}
		// The list is set even when "items" is missing, so missions come back empty rather than
		// unset.
		resp.setMissions(list);
		return resp;
	}

	/**
	 * Maps id to type, name to title, require_times to progress, current_times to total and
	 * rewards to description. completed is true only when has_rewarded equals 1.
	 */
	public MissionEntity toMissionEntity(JSONObject json) {
		MissionEntity entity = new MissionEntity();
		entity.setType(json.optInt("id"));
		entity.setTitle(json.optString("name"));
		entity.setProgress(json.optInt("require_times"));
		entity.setTotal(json.optInt("current_times"));
		entity.setDescription(json.optString("rewards"));
		entity.setCompleted(json.optInt("has_rewarded") == 1);
		return entity;
	}
}

/*
 * Converts the "items" array of a JSON response into a list of TagGroup. Each group gets a label
 * from "name" and a list of tag strings from its "data" array.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.UserLabelResp;

import java.util.ArrayList;

import app.forum.TagGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLabelParser extends ResponseParser<UserLabelResp> {

	@Override
	public UserLabelResp parse(String string) throws JSONException {
		UserLabelResp resp = new UserLabelResp();
		JSONObject obj = new JSONObject(string);
		JSONArray items;
		// A missing, non-array or empty "items" leaves the labels unset, so an empty array gives
		// no list at all rather than an empty one.
		if (obj.has("items")
				&& (items = obj.optJSONArray("items")) != null
				&& items.length() > 0) {
			ArrayList<TagGroup> tagGroups = new ArrayList<>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject groupObj = items.optJSONObject(i);
				TagGroup tagGroup = new TagGroup();
				tagGroup.setLabel(groupObj.optString("name"));
				JSONArray tagArray;
				// In the same way, a group with a missing or empty "data" array keeps its tags
				// unset.
				if ((tagArray = groupObj.optJSONArray("data")) != null
						&& tagArray.length() > 0) {
					ArrayList<String> tags = new ArrayList<>();
					for (int j = 0; j < tagArray.length(); j++) {
						tags.add(tagArray.optString(j));
					}
					tagGroup.setTags(tags);
				}
				tagGroups.add(tagGroup);
			}
			resp.setUserLabels(tagGroups);
		}
		return resp;
	}
}

/*
 * Reads a help page: the "message" text becomes the title, and each "questions" entry becomes a
 * HelpInfo.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.FeedbackHelp;
import com.telvito.birthdayplus.entity.HelpInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHelpParser extends ResponseParser {

	@Override
	public FeedbackHelp parse(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		FeedbackHelp items = new FeedbackHelp();
		// Without "message" nothing is read, even if "questions" exists.
		if (json.has("message")) {
			items.setTitle(json.optString("message"));
			ArrayList<HelpInfo> helpInfos = new ArrayList<HelpInfo>();
			JSONArray array = json.optJSONArray("questions");
			// A present but empty array still sets an empty list, while a missing one leaves the
			// help infos unset.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					HelpInfo helpInfo = new HelpInfo();
					JSONObject tmp = array.optJSONObject(i);
					// uri is stored as content and label as title.
					helpInfo.setContent(tmp.optString("uri"));
					helpInfo.setTitle(tmp.optString("label"));
					helpInfos.add(helpInfo);
				}
				items.setHelpInfos(helpInfos);
			}
		}
		return items;
	}

}

/*
 * Loads the emoji strings from the forum_emoji.json asset once, when the class is first used, and
 * hands out the shared lists.
 */
package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiCatalog {
	public static ArrayList<String> emojis = new ArrayList<String>();
	public static ArrayList<String> allEmojis = new ArrayList<String>();

	static {
		// The "people" entries are added first, then "number"; if either key is missing, its loop
		// throws, and the catch keeps whatever was added before.
		String json = TextResourceReader.readAssetText(MyApplication.getInstance().getApplicationContext(),
				"forum_emoji.json");
		try {
			JSONObject object = new JSONObject(json);
			JSONArray people = object.optJSONArray("people");
			JSONArray number = object.optJSONArray("number");
			for (int i = 0; i < people.length(); i++) {
				allEmojis.add(people.optString(i));
			}
			for (int i = 0; i < number.length(); i++) {
				allEmojis.add(number.optString(i));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Type 1 gives allEmojis and any other value gives emojis; both are the static lists
	 * themselves, so a caller's changes are seen everywhere.
	 */
	public static ArrayList<String> getEmojis(int type) {
		if (type == 1){
			return allEmojis;
		}
		return emojis;
	}
}

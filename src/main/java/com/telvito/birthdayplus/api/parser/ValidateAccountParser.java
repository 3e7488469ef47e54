/*
 * Turns a JSON "items" array into a ValidateAccountResp holding one BirthdayInfo per entry, each
 * with a name, a birth date and a lunar flag.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ValidateAccountResp;

import java.util.ArrayList;

import app.forum.BirthdayInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateAccountParser extends ResponseParser {

	@Override
	public ValidateAccountResp parse(String data) throws JSONException {
		JSONObject json = new JSONObject(data);

		ValidateAccountResp resp = new ValidateAccountResp();
		if (json.has("items")) {
			// The list is created as soon as "items" exists, so an empty array sets an empty list,
			// while a non-array value leaves setAccounts uncalled.
			ArrayList<BirthdayInfo> bs = new ArrayList<BirthdayInfo>();
			JSONArray arr = json.optJSONArray("items");
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					BirthdayInfo info = new BirthdayInfo();
					JSONObject obj = arr.optJSONObject(i);
					info.setName(obj.optString("name"));
					// localId is stored as the note, and birth_is_lunar counts as lunar only when
					// it is exactly 1.
					info.setNote(obj.optString("localId"));
					info.setYear(obj.optInt("birth_y"));
					info.setMonth(obj.optInt("birth_m"));
					info.setDay(obj.optInt("birth_d"));
					info.setLunar(obj.optInt("birth_is_lunar") == 1);
					bs.add(info);
				}
				resp.setAccounts(bs);
			}
		}

		return resp;
	}
}

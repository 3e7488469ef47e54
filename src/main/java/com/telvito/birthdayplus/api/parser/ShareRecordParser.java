/*
 * Reads the "data" array of share records into Person objects that carry name, avatar, gender,
 * birth date, astroName, label and union id.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ShareRecordResp;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareRecordParser extends ResponseParser<ShareRecordResp> {
	@Override
	public ShareRecordResp parse(String string) throws JSONException {
		ShareRecordResp resp = new ShareRecordResp();
		JSONObject temp = new JSONObject(string);
		if (temp.has("data")) {
			JSONArray datas = temp.optJSONArray("data");
			// Records are set only when "data" holds at least one element, and otherwise they stay
			// unset.
			if (datas != null && datas.length() > 0) {
				ArrayList<Person> persons = new ArrayList<Person>();
				for (int i = 0; i < datas.length(); i++) {
					JSONObject itemTemp = datas.optJSONObject(i);
					Person person = new Person();
					person.setName(itemTemp.optString("name"));
					person.setAvatar(itemTemp.optString("avatar"));
					// gender, year, month and day default to 0 when absent, so a missing birth
					// date reads as all zeros.
					person.setGender(itemTemp.optInt("gender"));
					person.setYear(itemTemp.optInt("year"));
					person.setMonth(itemTemp.optInt("month"));
					person.setDay(itemTemp.optInt("day"));
					// isLunar counts only when it equals 1; a missing key gives false.
					person.setLunar(itemTemp.optInt("isLunar") == 1);
					person.setAstroName(itemTemp.optString("astroName"));
					// birthday_label is stored as the person's label.
					person.setLabel(itemTemp.optString("birthday_label"));
					// The unionid is read from "to_unionid".
					person.setUnionId(itemTemp.optString("to_unionid"));
					persons.add(person);
				}
				resp.setRecords(persons);
			}
		}
		return resp;
	}

}

/*
 * Builds a WhoRememberResp from share parameters, an instruction url and a list of PersonProfile
 * entries, each with a nested Person read from its "birthInfo". The items are always set, as an
 * empty list when "items" is missing or empty.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.WhoRememberResp;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.PersonProfile;

public class WhoRememberParser extends ResponseParser<WhoRememberResp> {

	/**
	 * Returns an empty Person for a null object, so every profile gets a non-null person even
	 * without "birthInfo".
	 */
	private Person parsePerson(JSONObject p) {
		Person person = new Person();
		if (p != null) {
			person.setAvatar(p.optString("avatar"));
			person.setName(p.optString("name"));
			person.setGender(p.optInt("gender"));
			person.setPhone(p.optString("phone"));
			person.setBirthYear(p.optInt("birth_y"));
			person.setBirthMonth(p.optInt("birth_m"));
			person.setBirthDay(p.optInt("birth_d"));
			// "birth_is_lunar" is stored as an integer through setIsLunar.
			person.setIsLunar(p.optInt("birth_is_lunar"));
		}
		
		return person;
	}

	@Override
	public WhoRememberResp parse(String response) throws JSONException {
		WhoRememberResp result = new WhoRememberResp();
		JSONObject json = new JSONObject(response);
		JSONObject sobj = json.optJSONObject("shareParams");
		if (sobj != null) {
			result.setShareTitle(sobj.optString("title"));
			result.setShareUrl(sobj.optString("url"));
		}
		
		JSONObject iobj = json.optJSONObject("instructionParams");
		if (iobj != null) {
			// The instruction "url" is stored as the title.
			result.setTitle(iobj.optString("url"));
		}
		
		
		JSONArray items = json.optJSONArray("items");
		ArrayList<PersonProfile> list = new ArrayList<>();
		if (items != null && items.length() > 0) {
			for (int i = 0; i < items.length(); i++) {
				PersonProfile profile = new PersonProfile();
				JSONObject obj = items.optJSONObject(i);
				// A non-object element still adds a blank profile, so list positions match the
				// array.
				if (obj != null) {
					profile.setId(obj.optInt("userId"));
					profile.setAvatar(obj.optString("avatar"));
					// The "astro" integer becomes the sign index.
					profile.setSignIndex(obj.optInt("astro"));
					profile.setGender(obj.optInt("gender"));
					profile.setPhone(obj.optString("phone"));
					profile.setPerson(parsePerson(obj.optJSONObject("birthInfo")));
				}
				
				list.add(profile);
			}
		}
		
		result.setItems(list);
		return result;
	}

}

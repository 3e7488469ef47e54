/*
 * Wraps each element of "items" in its own PapalNameEntity and attaches them as children of one
 * container entity, which is what parse returns.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.PapalNameEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PapalNameParser extends ResponseParser<PapalNameEntity> {
	@Override
	public PapalNameEntity parse(String data) throws JSONException {
		ArrayList<PapalNameEntity> papalNames = new ArrayList<PapalNameEntity>();

		PapalNameEntity entity = new PapalNameEntity();
		JSONObject json = new JSONObject(data);
		JSONArray array = json.optJSONArray("items");
		// Without "items" the container comes back with no children set, and an empty array sets
		// an empty list.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				PapalNameEntity papalNameEntity = new PapalNameEntity();
				// achieve goes to alias, name to note, condition to name, result to title, status
				// to generation and image to description.
				papalNameEntity.setAlias(obj.optString("achieve"));
				papalNameEntity.setNote(obj.optString("name"));
				papalNameEntity.setName(obj.optString("condition"));
				papalNameEntity.setTitle(obj.optString("result"));
				papalNameEntity.setAlias(obj.optString("achieve"));
				papalNameEntity.setGeneration(obj.optInt("status"));
				papalNameEntity.setDescription(obj.optString("image"));
				papalNames.add(papalNameEntity);
			}
			entity.setChildren(papalNames);
		}
		return entity;
	}

}

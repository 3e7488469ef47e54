/*
 * Reads a login flag and a map of per-thread status objects from a JSON response into
 * NimStatusResp. The flag is true only when "need_login_netease" equals 1, and it is stored
 * through setOnline. When "threads" is missing or not an object, the statuses stay unset.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.NimStatusResp;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NimStatusParser extends ResponseParser<NimStatusResp> {
	@Override
	public NimStatusResp parse(String response) throws JSONException {
		NimStatusResp resp = new NimStatusResp();
		JSONObject json = new JSONObject(response);
		resp.setOnline(json.optInt("need_login_netease") == 1);
		if (json.optJSONObject("threads") != null) {
			HashMap<String, JSONObject> statuses = new HashMap<String, JSONObject>();
			// This block runs only when "threads" is an object, so obj is never null here.
			JSONObject obj = json.optJSONObject("threads");
			// The keys are iterated in whatever order JSONObject yields them; the HashMap keeps no
			// order anyway.
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// A thread whose value is not an object is stored with a null value, since
				// optJSONObject returns null and HashMap accepts null values.
				statuses.put(key, obj.optJSONObject(key));
			}

			resp.setStatuses(statuses);
		}

		return resp;
	}
}

/*
 * Fills a LiveCountResp with audience counts, a uri and titles, plus a list of user maps that hold
 * each avatar and follow flag.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.LiveCountResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCountParser extends ResponseParser<LiveCountResp> {
    @Override
    public LiveCountResp parse(String data) throws JSONException {
        LiveCountResp resp = new LiveCountResp();
        JSONObject json = null;
        // JSONException is caught below, so malformed input returns a response that keeps whatever
        // was set before the failure instead of throwing.
        try {
            json = new JSONObject(data);
            resp.setTotalNumber(json.optInt("total_number"));
            resp.setWatchNumbers(json.optInt("watch_numbers"));
            resp.setUri(json.optString("uri"));
            resp.setTitle(json.optString("title"));
            resp.setSubtitle(json.optString("subtitle"));
            JSONArray array = json.optJSONArray("users");
            List<Map<String, String>> avatars = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Non-object elements are skipped, so list positions may not match array
                    // positions.
                    if (item != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("avatar", item.optString("avatar"));
                        // The flag is stored as text: is_follow 1 becomes "1", and a missing key
                        // becomes "0".
                        map.put("is_follow", item.optInt("is_follow") + "");
                        avatars.add(map);
                    }
                }
            }
            // The list is set even when "users" is absent, in which case it is empty.
            resp.setUsers(avatars);
        } catch (JSONException e) {
        }
        return resp;
    }
}

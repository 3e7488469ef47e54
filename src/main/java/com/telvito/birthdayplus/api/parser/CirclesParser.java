/*
 * Builds a CirclesResp from the "items" array of a JSON response, mapping each element to a
 * CirclesEntity in array order; malformed text throws JSONException to the caller.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.CirclesResp;
import com.telvito.birthdayplus.entity.CirclesEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclesParser extends ResponseParser<CirclesResp> {
    @Override
    public CirclesResp parse(String data) throws JSONException {
        CirclesResp result = new CirclesResp();
        JSONObject json = new JSONObject(data);
        if (json.has("items")) {
            JSONArray ja = json.optJSONArray("items");
            // An absent, non-array or empty "items" leaves the circle list unset instead of
            // setting an empty list.
            if (ja != null && ja.length() > 0) {
                ArrayList<CirclesEntity> circles = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.optJSONObject(i);
                    CirclesEntity circlesEntity = new CirclesEntity();
                    circlesEntity.setId(jo.optString("id"));
                    circlesEntity.setName(jo.optString("name"));
                    circlesEntity.setLogoUrl(jo.optString("logo_url"));
                    // Enabled only when "enable" is 1; a missing field reads as 0, so disabled.
                    circlesEntity.setEnabled(1 == jo.optInt("enable"));
                    // The text under "introduction" is stored as the description.
                    circlesEntity.setDesc(jo.optString("introduction"));
                    circles.add(circlesEntity);
                }
                result.setCircles(circles);
            }
        }
        return result;
    }
}

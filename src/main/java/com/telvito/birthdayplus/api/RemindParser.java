/*
 * Parses reminder events into a RemindResp. Each element of "items" becomes a RemindEvent, and the
 * response keeps the raw JSON string next to the parsed list.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.RemindEvent;
import com.telvito.birthdayplus.entity.RemindResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindParser extends ResponseParser<RemindResp> {

    @Override
    public RemindResp parse(String data) throws JSONException {
        JSONObject object = new JSONObject(data);
        JSONArray items = object.optJSONArray("items");
        // A missing "items" array makes parse return null rather than an empty response, so
        // callers must check for null.
        if (items != null) {
            ArrayList<RemindEvent> timelineItems = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                RemindEvent event = new RemindEvent();
                JSONObject obj = items.optJSONObject(i);
                event.setUri(obj.optString("uri"));
                event.setId(obj.optString("id"));
                event.setImage(obj.optString("image"));
                event.setTitle(obj.optString("title"));
                event.setSubTitle(obj.optString("sub_title"));
                // Sound, like vibrate below, is on only for the value 1; 0, 2 or a missing field
                // all give false.
                event.setSound(obj.optInt("sound") == 1);
                // The timestamp is read as a long and is 0 when missing or not numeric.
                event.setTimestamp(obj.optLong("timestamp"));
                event.setCate(obj.optString("cate"));
                event.setCount(obj.optInt("count"));
                event.setName(obj.optString("name"));
                event.setNotice(obj.optString("notice"));
                event.setVibrate(obj.optInt("vibrate") == 1);
                timelineItems.add(event);
            }

            // The raw data string is passed in along with the list, so the response keeps the
            // original JSON.
            return new RemindResp(timelineItems, data);
        }
        return null;
    }
}

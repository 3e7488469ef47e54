/*
 * Reads the nested "data" object of a New Year reply into a NewyearMovementResp. It copies the
 * year and several display strings, then turns each entry of the optional "timing" array into a
 * Reminder. The reminder keeps the entry's time and content.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.NewyearMovementResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.Reminder;

/**
 * 新年数据解析器
 */

public class NewyearMovementParser extends ResponseParser<NewyearMovementResp> {

    @Override
    public NewyearMovementResp parse(String res) throws JSONException {
        NewyearMovementResp result = new NewyearMovementResp();
        JSONObject json = new JSONObject(res);
        // Without a "data" key the result comes back empty.
        if (json.has("data")) {
            JSONObject jsonData = json.optJSONObject("data");
            // When "data" exists but is not an object, the result is returned empty without
            // reading anything else.
            if (jsonData == null) {
                return result;
            }
            // The year is passed to noteVersion as an integer, and a missing year gives 0.
            result.noteVersion(jsonData.optInt("year"));
            // Keys are routed to setters under other names: avatar goes to headline, name to
            // subtitle, title to footer, keywords to caption, wishes to note and detail to
            // summary.
            result.setHeadline(jsonData.optString("avatar"));
            result.setSubtitle(jsonData.optString("name"));
            result.setFooter(jsonData.optString("title"));
            result.setCaption(jsonData.optString("keywords"));
            result.setNote(jsonData.optString("wishes"));
            result.setSummary(jsonData.optString("detail"));
            if (jsonData.has("timing")) {
                JSONArray timingArray = jsonData.optJSONArray("timing");
                // Reminders are set only for a non-empty timing array; each entry's "time" goes to
                // setAvatar and its "content" to setSubtitle.
                if (timingArray != null && timingArray.length() > 0) {
                    ArrayList<Reminder> items = new ArrayList<>();
                    for (int i = 0; i < timingArray.length(); i++) {
                        JSONObject timingItem = timingArray.optJSONObject(i);
                        Reminder reminder = new Reminder();
                        reminder.setAvatar(timingItem.optString("time"));
                        reminder.setSubtitle(timingItem.optString("content"));
                        items.add(reminder);
                    }
                    result.setItems(items);
                }
            }
        }
        return result;
    }

}

/*
 * Parses mood settings. The "emotion_moods" and "emotion_category" arrays each go through the same
 * helper, which turns every object entry into a MoodConfigEntity, and the results become the
 * primary and secondary lists of the response.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MoodConfigResp;
import com.telvito.birthdayplus.entity.MoodConfigEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoodConfigParser extends ResponseParser<MoodConfigResp> {
    @Override
    public MoodConfigResp parse(String data) throws JSONException {
        MoodConfigResp response = new MoodConfigResp();
        JSONObject jsonObject = new JSONObject(data);
        response.setPrimaryConfigs(parseMoodList(jsonObject.optJSONArray("emotion_moods")));
        response.setSecondaryConfigs(parseMoodList(jsonObject.optJSONArray("emotion_category")));
        return response;
    }

    private ArrayList<MoodConfigEntity> parseMoodList(JSONArray jsonArray) {
        ArrayList<MoodConfigEntity> result = new ArrayList<>();
        // A missing or non-array key gives an empty list, so neither response list is null;
        // entries that are not objects are skipped.
        if (jsonArray == null) {
            return result;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject moodObject = jsonArray.optJSONObject(i);
            if (moodObject != null) {
                MoodConfigEntity mood = new MoodConfigEntity();
                // The entry's "id" becomes the mood type and is kept as an int.
                mood.setMoodType(moodObject.optInt("id"));
                mood.setName(moodObject.optString("label"));
                mood.setText(moodObject.optString("icon_selected"));
                mood.setDescription(moodObject.optString("icon_unselected"));
                result.add(mood);
            }
        }
        return result;
    }
}

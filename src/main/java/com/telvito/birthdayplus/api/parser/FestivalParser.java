/*
 * Builds a FestivalResp from a JSON body by mapping each object in the "items" array to a
 * FestivalEntity. It copies the text fields, day count, card link and card flag. The festival list
 * is set only when "items" is a non-empty array; otherwise setFestivals is never called.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.FestivalResp;
import com.telvito.birthdayplus.entity.FestivalEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalParser extends ResponseParser<FestivalResp> {
    @Override
    public FestivalResp parse(String s) throws JSONException {
        FestivalResp r = new FestivalResp();
        JSONObject o = new JSONObject(s);
        if(o.has("items")){
            JSONArray array = o.optJSONArray("items");
            if(array != null && array.length() > 0){
                ArrayList<FestivalEntity> entities = new ArrayList<FestivalEntity>();
                for (int i = 0;i < array.length();i++){
                    JSONObject object = array.optJSONObject(i);
                    FestivalEntity entity = new FestivalEntity();
                    entity.setName(object.optString("name"));
                    entity.setTitle(object.optString("title"));
                    entity.setBgImg(object.optString("bgImg"));
                    entity.setAvatar(object.optString("avatar"));
                    entity.setDayLabel(object.optString("dayLabel"));
                    entity.setUri(object.optString("uri"));
                    // optInt yields 0 when days is missing or not numeric.
                    entity.setDays(object.optInt("days"));
                    entity.setCardUri(object.optString("cardUri"));
                    // Only the value 1 turns cards on. A 0, a missing key or any other number
                    // leaves the flag false.
                    entity.setShowCards(object.optInt("show_cards") == 1);
                    entities.add(entity);
                }
                r.setFestivals(entities);
            }
        }
        return r;
    }
}

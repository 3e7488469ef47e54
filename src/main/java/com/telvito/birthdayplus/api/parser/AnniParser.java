/*
 * Turns a JSON response with an "items" array into an AnniResp holding one AnniEntity per entry,
 * in array order. Each entry's fields are copied one by one with org.json's opt getters, so a
 * missing string becomes "" and a missing or non-numeric number becomes 0 instead of failing. Only
 * malformed JSON text throws, from the JSONObject constructor.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.AnniResp;
import com.telvito.birthdayplus.entity.AnniEntity;
import com.telvito.birthdayplus.entity.BirthData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnniParser extends ResponseParser<AnniResp> {

    @Override
    public AnniResp parse(String data) throws JSONException {
        AnniResp resp = new AnniResp();
        JSONObject json = new JSONObject(data);
        // When "items" is absent, not an array or empty, setAnnis is never called and the response
        // keeps whatever default its annis field has.
        if (json.has("items")) {
            JSONArray arr = json.optJSONArray("items");
            if (arr != null && arr.length() > 0) {
                ArrayList<AnniEntity> items = new ArrayList<AnniEntity>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    AnniEntity entity = new AnniEntity();
                    entity.setUuid(obj.optString("uuid"));
                    entity.setProfileUuid(obj.optString("profileUuid"));
                    entity.setProfileGender(obj.optInt("profileGender"));
                    entity.setProfileAvatar(obj.optString("profileAvatar"));
                    entity.setCate(obj.optString("cate"));
                    entity.setLabel(obj.optString("label"));
                    entity.setLogo(obj.optString("logo"));
                    // The fact_* values are stored as given, with no range check; an entry lacking
                    // them gets 0 for year, month, day, time and lunar flag.
                    entity.setFactYear(obj.optInt("fact_y"));
                    entity.setFactMonth(obj.optInt("fact_m"));
                    entity.setFactDay(obj.optInt("fact_d"));
                    entity.setFactTime(obj.optInt("fact_t"));
                    entity.setFactLunar(obj.optInt("fact_l"));
                    // The BirthData is built from the entity getters after the fact fields are
                    // set, so it mirrors them exactly: fact_y 1990, fact_m 5 and fact_d 12 give a
                    // BirthData of year 1990, month 5, day 12. Moving this block above those
                    // setters would copy the entity's unset values instead.
                    BirthData birth = new BirthData();
                    birth.setYear(entity.getFactYear());
                    birth.setMonth(entity.getFactMonth());
                    birth.setDay(entity.getFactDay());
                    birth.setTimeMinutes(entity.getFactTime());
                    // The lunar value is passed through as the calendar type unchanged, with no
                    // conversion between the two.
                    birth.setCalendarType(entity.getFactLunar());
                    entity.setBirthData(birth);
                    entity.setAddress(obj.optString("address"));
                    entity.setCoord(obj.optString("coord"));
                    entity.setRemindDays(obj.optInt("remind_days"));
                    entity.setRemindDouble(obj.optInt("remind_double"));
                    entity.setContent(obj.optString("content"));
                    entity.setRelationName(obj.optString("relationName"));
                    entity.setRelationUuid(obj.optString("relationUuid"));
                    entity.setAnniversary(obj.optInt("anniversary"));
                    entity.setWalkDays(obj.optInt("walkDays"));
                    entity.setDays(obj.optInt("days"));
                    entity.setDayLabel(obj.optString("dayLabel"));
                    entity.setSolarDayLabel(obj.optString("solarDayLabel"));
                    entity.setBgImg(obj.optString("bg_img"));
                    entity.setIconImg(obj.optString("icon_img"));
                    entity.setSlogan(obj.optString("title"));
                    items.add(entity);
                }
                resp.setAnnis(items);
            }
        }
        return resp;
    }
}

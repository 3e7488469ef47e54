/*
 * Builds a RecommModuleResp from the "items" array of a recommendation response, one RecommPerson
 * per element with identity, contact, birth date parts, birth label, astro sign, days, recommend
 * id, new flag, score, reason and remind setting. Items are set only when the array exists and is
 * non-empty, so an empty or missing array leaves the response's default items.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.RecommModuleResp;
import com.telvito.birthdayplus.entity.RecommPerson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommModuleParser2 extends ResponseParser<RecommModuleResp> {
    @Override
    public RecommModuleResp parse(String result) throws JSONException {
        RecommModuleResp rs = new RecommModuleResp();
        JSONObject j = new JSONObject(result);
        if (j.has("items")) {
            JSONArray array = j.optJSONArray("items");
            if (array != null && array.length() > 0) {
                ArrayList<RecommPerson> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    RecommPerson recommPerson = new RecommPerson();
                    JSONObject recomm = array.optJSONObject(i);
                    recommPerson.setUnionId(recomm.optString("union_id"));
                    recommPerson.setPhone(recomm.optString("phone"));
                    recommPerson.setName(recomm.optString("name"));
                    recommPerson.setAvatar(recomm.optString("avatar"));
                    recommPerson.setGender(recomm.optInt("gender"));
                    // The birth date arrives as separate year, month and day ints plus birth_l,
                    // each 0 when missing.
                    recommPerson.setBirthYear(recomm.optInt("birth_y"));
                    recommPerson.setBirthMonth(recomm.optInt("birth_m"));
                    recommPerson.setBirthDay(recomm.optInt("birth_d"));
                    recommPerson.setBirthLunar(recomm.optInt("birth_l"));
                    recommPerson.setBirthLabel(recomm.optString("birth_label"));
                    recommPerson.setAstro(recomm.optString("astro"));
                    // days is an int, 0 when missing.
                    recommPerson.setDays(recomm.optInt("days"));
                    // recommend_id is read as an int here.
                    recommPerson.setRecommendId(recomm.optInt("recommend_id"));
                    // is_new counts as new only when it is exactly 1.
                    recommPerson.setNew(recomm.optInt("is_new") == 1);
                    // score is read as text, not as a number.
                    recommPerson.setScore(recomm.optString("score"));
                    recommPerson.setRecommendReason(recomm.optString("reason"));
                    // remind_setting is stored as the raw int, 0 when missing.
                    recommPerson.setRemindSetting(recomm.optInt("remind_setting"));
                    list.add(recommPerson);
                }
                rs.setItems(list);
            }
        }
        return rs;
    }
}

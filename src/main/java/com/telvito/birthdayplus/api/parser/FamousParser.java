/*
 * Parses a top-level JSON array of famous people into FamousResp, adding one FamousMan per element
 * in array order. Each element's birth date parts, lunar flag, fame and push values, images, wish
 * text and Weibo ids are copied straight across.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.FamousResp;
import com.telvito.birthdayplus.entity.FamousMan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名人解析器
 */
public class FamousParser extends ResponseParser<FamousResp> {

    @Override
    public FamousResp parse(String res) throws JSONException {
        FamousResp resp = new FamousResp();
        // The response body itself is the array, not an object that wraps one.
        JSONArray arr = new JSONArray(res);
        for (int i = 0; i < arr.length(); i++) {
            // Each element must be a JSON object; the cast throws ClassCastException for any other
            // value.
            JSONObject json = (JSONObject) arr.get(i);
            FamousMan famous = new FamousMan();
            famous.setPersonId(json.optInt("id"));
            famous.setName(json.optString("name"));
            famous.setGender(json.optInt("gender"));
            famous.setDescription(json.optString("description"));
            // The birth date is stored as three separate integers from birth_y, birth_m and
            // birth_d. A missing part reads as 0.
            famous.setYear(json.optInt("birth_y"));
            famous.setMonth(json.optInt("birth_m"));
            famous.setDay(json.optInt("birth_d"));
            famous.setFame(json.optInt("fame"));
            famous.setPush(json.optInt("push"));
            // The lunar flag is passed on as the raw integer, not turned into a boolean.
            famous.setIsLunar(json.optInt("birth_is_lunar"));
            famous.setAvatar(json.optString("avatar"));
            famous.setPic(json.optString("pic"));
            famous.setPicBrief(json.optString("picbrief"));
            famous.setWish(json.optString("wish"));
            famous.setWeiboId(json.optString("weiboid"));
            famous.setWeiboType(json.optInt("weibotype"));
            famous.setForwardId(json.optString("forwardid"));
            resp.addFamousMan(famous);
        }
        return resp;
    }
}

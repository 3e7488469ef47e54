/*
 * Parses a JSON array of birthday records into a NewBirthListResp. Each element becomes one
 * BirthMessage, appended in array order. Absent keys default to 0 or "".
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.NewBirthListResp;
import com.telvito.birthdayplus.entity.BirthMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthListParser extends ResponseParser<NewBirthListResp> {
    @Override
    public NewBirthListResp parse(String result) throws JSONException {
        NewBirthListResp bir = new NewBirthListResp();
        // The response body must be a top-level JSON array. getJSONObject throws JSONException for
        // any element that is not an object, which aborts the whole parse rather than skipping
        // that element.
        JSONArray ary = new JSONArray(result);
        int j = ary.length();
        for (int i = 0; i < j; i++) {
            JSONObject obj = ary.getJSONObject(i);
            BirthMessage birthM = new BirthMessage();
            birthM.setId(obj.optInt("id"));
            birthM.setType(obj.optInt("type"));
            birthM.setName(obj.optString("name"));
            birthM.setAvatar(obj.optString("avatar"));
            birthM.setPhone(obj.optString("phone"));
            birthM.setHashedNumber(obj.optString("hashed_number"));
            birthM.setGender(obj.optInt("gender"));
            birthM.setBirthYear(obj.optInt("birth_y"));
            birthM.setBirthMonth(obj.optInt("birth_m"));
            birthM.setBirthDay(obj.optInt("birth_d"));
            birthM.setBirthIsLunar(obj.optInt("birth_is_lunar"));
            // "add_time" is read as a long, so values beyond the int range are kept whole.
            birthM.setAddTime(obj.optLong("add_time"));
            birthM.setStatus(obj.optInt("status"));
            birthM.setSrc(obj.optString("src"));
            birthM.setMsg(obj.optString("msg"));
            birthM.setSrcIndex(obj.optInt("srcIndex"));
            birthM.setOpenId(obj.optString("openId"));
            // Messages are added one at a time through addMessage, so their order matches the
            // input array.
            bir.addMessage(birthM);
        }
        return bir;
    }
}

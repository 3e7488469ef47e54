/*
 * Turns an anniversary response into an AnniEntity by copying the fields of its "fact" object one
 * by one, with the optX defaults (0 for numbers, empty string for text) when a key is absent.
 * After the date fields are stored, a BirthData is built from them so the anniversary date can be
 * handled the same way as a birthday. If "fact" is absent, the entity is returned without any
 * setter being called.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.AnniEntity;
import com.telvito.birthdayplus.entity.BirthData;

import org.json.JSONException;
import org.json.JSONObject;

public class AnniParser2 extends ResponseParser<AnniEntity> {

    @Override
    public AnniEntity parse(String data) throws JSONException {
        AnniEntity anni = new AnniEntity();
        JSONObject jsonObject = new JSONObject(data);
        // Without a "fact" key nothing is set, and callers get a blank AnniEntity rather than an
        // exception.
        if (jsonObject.has("fact")) {
            JSONObject fact = jsonObject.optJSONObject("fact");
            anni.setUuid(fact.optString("uuid"));
            anni.setProfileUuid(fact.optString("profileUuid"));
            anni.setProfileGender(fact.optInt("profileGender"));
            anni.setProfileAvatar(fact.optString("profileAvatar"));
            anni.setProfileName(fact.optString("profileName"));
            anni.setCate(fact.optString("cate"));
            anni.setLabel(fact.optString("label"));
            anni.setLogo(fact.optString("logo"));
            anni.setFactYear(fact.optInt("fact_y"));
            anni.setFactMonth(fact.optInt("fact_m"));
            anni.setFactDay(fact.optInt("fact_d"));
            anni.setFactTime(fact.optInt("fact_t"));
            anni.setFactLunar(fact.optInt("fact_l"));
            anni.setSpecific(fact.optString("specific"));
            anni.setFactBg(fact.optString("fact_bg"));
            anni.setFactLogo(fact.optString("fact_logo"));
            anni.setPastDays(fact.optInt("pastDays"));
            anni.setFactYears(fact.optInt("factYears"));
            // 用纪念日的日期构造生日数据
            BirthData bd = new BirthData();
            // These lines read back the values stored above, so they must stay after the fact_y,
            // fact_m, fact_d, fact_t and fact_l setters. For example, fact_y 2015, fact_m 6 and
            // fact_d 1 give a BirthData of year 2015, month 6, day 1, and fact_l becomes the
            // calendar type.
            bd.setYear(anni.getFactYear());
            bd.setMonth(anni.getFactMonth());
            bd.setDay(anni.getFactDay());
            bd.setTimeMinutes(anni.getFactTime());
            bd.setCalendarType(anni.getFactLunar());
            anni.setBirthData(bd);
            anni.setAddress(fact.optString("address"));
            anni.setCoord(fact.optString("coord"));
            anni.setRemindDays(fact.optInt("remind_days"));
            anni.setRemindDouble(fact.optInt("remind_double"));
            anni.setContent(fact.optString("content"));
            anni.setRelationName(fact.optString("relationName"));
            anni.setRelationUuid(fact.optString("relationUuid"));
            anni.setRelationAvatar(fact.optString("relationAvatar"));
            anni.setRemindStr(fact.optString("remindStr"));
            // The slogan is taken from the "title" key.
            anni.setSlogan(fact.optString("title"));
            anni.setObjNum(fact.optInt("objNum"));
        }
        return anni;
    }
}

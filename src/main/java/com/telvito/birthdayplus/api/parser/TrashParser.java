/*
 * Reads the "birthdays" array of a JSON object into Person objects and adds them to a
 * GetBirthdaysResp in array order. Each JSON key is copied into one Person field, with 0 or an
 * empty string when the key is absent.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.GetBirthdaysResp;
import com.telvito.birthdayplus.entity.Person;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrashParser extends ResponseParser<GetBirthdaysResp> {
    @Override
    public GetBirthdaysResp parse(String raw) throws JSONException {
        JSONObject wrapperObject = new JSONObject(raw);
        GetBirthdaysResp rawBirthdays = new GetBirthdaysResp();
        // Without a birthdays key the response holds no people; getJSONArray throws JSONException
        // if the value is not an array.
        if (wrapperObject.has("birthdays")) {
            JSONArray birthdayArray = wrapperObject.getJSONArray("birthdays");
            for (int i = 0; i < birthdayArray.length(); i++) {
                // Each entry is cast straight to JSONObject, so every element must be a JSON
                // object.
                JSONObject jsonModel = (JSONObject) birthdayArray.get(i);
                Person model = new Person();
                // localid becomes the creation time, gender the calendar kind and relation the
                // status.
                model.setCreateTime(jsonModel.optLong("localid"));
                model.setName(jsonModel.optString("name"));
                model.setCalendarKind(jsonModel.optInt("gender"));
                model.setAvatar(jsonModel.optString("avatar"));
                model.setBirthYear(jsonModel.optInt("birth_y"));
                model.setBirthMonth(jsonModel.optInt("birth_m"));
                model.setStatus(jsonModel.optInt("relation"));
                model.setBirthDay(jsonModel.optInt("birth_d"));
                // Only a value of exactly 1 marks the date as lunar; 0, any other number or a
                // missing key gives false.
                model.setLunar(jsonModel.optInt("birth_is_lunar") == 1);
                // The phone string is passed to setBirthPartsFromString.
                model.setBirthPartsFromString(jsonModel.optString("phone"));
                model.setEmail(jsonModel.optString("email"));
                model.setIdentityType(jsonModel.optInt("category"));
                model.setIntroduction(jsonModel.optString("note"));
                model.setAge(jsonModel.optInt("birth_t"));
                model.setReminderText(jsonModel.optString("address"));
                model.setRemindDays(jsonModel.optInt("remind_setting_days"));
                model.setColor(jsonModel.optInt("remind_setting_double"));
                model.setHometown(jsonModel.optString("src"));
                // Privacy is set to 0 for every person, whatever the JSON holds.
                model.setPrivacy(0);
                model.setCountry(jsonModel.optString("add_on"));
                model.setAlias(jsonModel.optString("del_on"));
                rawBirthdays.addPerson(model);
            }

        }
        return rawBirthdays;
    }
}

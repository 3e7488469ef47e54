/*
 * Fills a RecommendResp with Person objects built from the "items" array, using camelCase keys
 * such as unionId, year, month, day and isLunar alongside birthday_label and reason. When "items"
 * is absent, persons is never set.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.RecommendResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendParser extends ResponseParser<RecommendResp> {
    @Override
    public RecommendResp parse(String result) throws JSONException {
        RecommendResp recommendResp = new RecommendResp();
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("items")) {
            ArrayList<Person> persons = new ArrayList<>();
            JSONArray items = jsonObject.optJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                Person person = new Person();
                JSONObject item = items.optJSONObject(i);

                person.setUnionId(item.optString("unionId"));
                person.setName(item.optString("name"));
                person.setAvatar(item.optString("avatar"));
                person.setGender(item.optInt("gender"));
                // year, month and day are ints, each 0 when missing.
                person.setBirthYear(item.optInt("year"));
                person.setBirthMonth(item.optInt("month"));
                person.setBirthDay(item.optInt("day"));
                // Lunar is true only for isLunar == 1.
                person.setLunar(item.optInt("isLunar") == 1);
                person.setAstroName(item.optString("astroName"));
                // The "reason" text is stored through setRemarkName.
                person.setRemarkName(item.optString("reason"));

                // birthday_label goes to setLabel.
                person.setLabel(item.optString("birthday_label"));

                // The recommend id is read as text, unlike the integer id in RecommModuleParser2; Person does
                // not store it.
                person.setCountry(item.optString("recommendId"));
                persons.add(person);
            }

            recommendResp.setPersons(persons);
        }
        return recommendResp;
    }
}

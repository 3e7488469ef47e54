/*
 * Builds a Person from a profile JSON object. parse unwraps the "me" object of a response and
 * passes it to the static parsePerson, which other code can call directly with any profile object.
 * Scalars are copied with optString and optInt, while company, hometown and labels follow the
 * extra rules below.
 */
package com.telvito.birthdayplus.api;

import android.text.TextUtils;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.Company;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonParser extends ResponseParser<Person> {

    @Override
    public Person parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // optJSONObject gives null when "me" is missing or not an object, and parsePerson reads
        // from its argument straight away, so the response must carry a "me" object.
        JSONObject personJson = jsonObject.optJSONObject("me");
        return PersonParser.parsePerson(personJson);
    }

    public static Person parsePerson(JSONObject personJson) {
        Person person = new Person();
        person.setUuid(personJson.optString("uuid"));
        person.setName(personJson.optString("name"));
        person.setForumNickname(personJson.optString("forum_nickname"));
        // Gender defaults to -1 instead of 0, so a missing value can be told apart from a 0 sent
        // by the server.
        person.setGender(personJson.optInt("gender", -1));
        person.setAvatar(personJson.optString("avatar"));
        person.setPhone(personJson.optString("phone1"));
        person.addPhone(personJson.optString("phone2"));
        person.setAddress(personJson.optString("address"));
        person.setBirthYear(personJson.optInt("birth_y"));
        person.setBirthMonth(personJson.optInt("birth_m"));
        person.setBirthDay(personJson.optInt("birth_d"));
        // Like gender, birth time uses -1 for a missing value instead of 0.
        person.setBirthTime(personJson.optInt("birth_t", -1));
        // State is always reset to 0 here and is not read from the JSON.
        person.setState(0);
        person.setBirthLunar(personJson.optInt("birth_l"));
        person.setAstro(personJson.optString("astro"));
        person.setWishUri(personJson.optString("wishUri"));
        person.setCardUri(personJson.optString("cardUri"));
        person.setShengxiao(personJson.optString("shengxiao"));
        person.setBirthRemindDays(personJson.optInt("birth_remind_days"));
        person.setBirthRemindDouble(personJson.optInt("birth_remind_double"));
        person.setRemark(personJson.optString("remark"));
        person.setShouXing(personJson.optString("shouXing"));
        person.setDays(personJson.optInt("days"));
        // A Company is always attached, even when both fields are blank; name and duty are set
        // only when StringUtils.isNotBlank accepts them.
        Company company = new Company();
        String companyName = personJson.optString("company");
        if (StringUtils.isNotBlank(companyName)) {
            company.setName(companyName);
        }
        String dutyName = personJson.optString("duty");
        if (StringUtils.isNotBlank(dutyName)) {
            company.setDuty(dutyName);
        }
        person.setCompany(company);
        // Hometown is created only when the key exists, so without it the hometown stays unset
        // rather than becoming an empty City.
        if (personJson.has("hometown_address")) {
            City city = new City();
            city.setName(personJson.optString("hometown_address"));
            person.setHometown(city);
        }
        // Labels are set only for a non-empty array. Empty entries are dropped, so ["a", "", "b"]
        // yields [a, b], and an array of only empty strings still sets an empty list.
        if (personJson.has("label")) {
            JSONArray labelArray = personJson.optJSONArray("label");
            if (labelArray != null && labelArray.length() > 0) {
                ArrayList<String> labels = new ArrayList<>();
                for (int j = 0; j < labelArray.length(); j++) {
                    String tag = labelArray.optString(j);
                    if (!TextUtils.isEmpty(tag))
                        labels.add(labelArray.optString(j));
                }
                person.setLabels(labels);
            }
        }
        person.setEmotionState(personJson.optString("emotion_state"));
        person.setProfession(personJson.optString("profession"));
        person.setSignature(personJson.optString("signature"));
        person.setAvatarNotice(personJson.optString("avatar_notice"));
        person.setCanUpdateAvatar(personJson.optInt("can_update_avatar"));
        return person;
    }
}

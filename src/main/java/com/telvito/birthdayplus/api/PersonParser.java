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

/**
 * Parses the current user from the "me" object. parsePerson is shared with other callers.
 */
public class PersonParser extends ResponseParser<Person> {

    @Override
    public Person parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JSONObject jsonObject2 = jsonObject.optJSONObject("me");
        return PersonParser.parsePerson(jsonObject2);
    }

    /**
     * The argument must be non-null. Missing strings become "" and missing ints become 0, except
     * for the explicit defaults.
     */
    public static Person parsePerson(JSONObject jsonObject2) {
        Person person = new Person();
        person.setUuid(jsonObject2.optString("uuid"));
        person.setName(jsonObject2.optString("name"));
        person.setForumNickname(jsonObject2.optString("forum_nickname"));
        // -1 marks an unknown gender, because 0 could be a real value.
        person.setGender(jsonObject2.optInt("gender", -1));
        person.setAvatar(jsonObject2.optString("avatar"));
        person.setPhone(jsonObject2.optString("phone1"));
        person.setPhone(jsonObject2.optString("phone2"));
        person.setAddress(jsonObject2.optString("address"));
        person.setBirthYear(jsonObject2.optInt("birth_y"));
        person.setBirthMonth(jsonObject2.optInt("birth_m"));
        person.setBirthDay(jsonObject2.optInt("birth_d"));
        // -1 marks an unknown birth time, because 0 is a valid hour.
        person.setBirthTime(jsonObject2.optInt("birth_t", -1));
        // State is always reset to 0 for parsed people.
        person.setState(0);
        person.setBirthLunar(jsonObject2.optInt("birth_l"));
        person.setAstro(jsonObject2.optString("astro"));
        person.setWishUri(jsonObject2.optString("wishUri"));
        person.setCardUri(jsonObject2.optString("cardUri"));
        person.setShengxiao(jsonObject2.optString("shengxiao"));
        person.setBirthRemindDays(jsonObject2.optInt("birth_remind_days"));
        person.setBirthRemindDouble(jsonObject2.optInt("birth_remind_double"));
        person.setRemark(jsonObject2.optString("remark"));
        person.setShouXing(jsonObject2.optString("shouXing"));
        person.setDays(jsonObject2.optInt("days"));
        // The company is always non-null. Its name and duty are set only when they are not blank.
        Company company = new Company();
        String companyName = jsonObject2.optString("company");
        if (StringUtils.isNotBlank(companyName)) {
            company.setName(companyName);
        }
        String dutyName = jsonObject2.optString("duty");
        if (StringUtils.isNotBlank(dutyName)) {
            company.setDuty(dutyName);
        }
        person.setCompany(company);
        // A hometown is created only when the key exists, so it may be null.
        if (jsonObject2.has("hometown_address")) {
            City city = new City();
            city.setName(jsonObject2.optString("hometown_address"));
            person.setHometown(city);
        }
        if (jsonObject2.has("label")) {
            JSONArray array1 = jsonObject2.optJSONArray("label");
            if (array1 != null && array1.length() > 0) {
                ArrayList<String> labels = new ArrayList<>();
                for (int j = 0; j < array1.length(); j++) {
                    String tag = array1.optString(j);
                    // Empty labels are skipped. An array holding only empty strings still sets an
                    // empty list.
                    if (!TextUtils.isEmpty(tag))
                        labels.add(array1.optString(j));
                }
                person.setLabels(labels);
            }
        }
        person.setEmotionState(jsonObject2.optString("emotion_state"));
        person.setProfession(jsonObject2.optString("profession"));
        person.setSignature(jsonObject2.optString("signature"));
        person.setAvatarNotice(jsonObject2.optString("avatar_notice"));
        person.setCanUpdateAvatar(jsonObject2.optInt("can_update_avatar"));
        return person;
    }
}

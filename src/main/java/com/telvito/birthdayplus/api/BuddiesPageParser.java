/*
 * Parses one page of buddies into a BuddiesEntity. parse reads the top-level object, turns each
 * element of the "buddies" array into a Person through parsePerson, and then copies the page
 * number and the lastDt marker. Missing scalar fields fall back to org.json defaults: 0 for
 * numbers and an empty string for text.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.BuddiesEntity;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BuddiesPageParser extends ResponseParser<BuddiesEntity> {
    /**
     * Builds a Person from one buddy object. Each element passed here must be a JSON object,
     * because a null from optJSONObject would fail on the first read.
     */
    public Person parsePerson(JSONObject jsonObject) {
        Person person = new Person();
        person.setUuid(jsonObject.optString("uuid"));
        person.setName(jsonObject.optString("name"));
        person.setGender(jsonObject.optInt("gender"));
        person.setAvatar(jsonObject.optString("avatar"));
        // Both phone slots reach addPhone even when they are absent, as empty strings; what
        // happens to empty values is up to Person.addPhone.
        person.addPhone(jsonObject.optString("phone1"));
        person.addPhone(jsonObject.optString("phone2"));
        person.setAddress(jsonObject.optString("address"));
        person.setBirthYear(jsonObject.optInt("birth_y"));
        person.setBirthMonth(jsonObject.optInt("birth_m"));
        person.setBirthDay(jsonObject.optInt("birth_d"));
        person.setBirthType(jsonObject.optInt("birth_t"));
        // Every person parsed here gets sync state 0, because the JSON carries no field for it.
        person.setSyncState(0);
        person.setLunar(jsonObject.optInt("birth_l"));
        person.setRemindDays(jsonObject.optInt("birth_remind_days"));
        person.setRemindDouble(jsonObject.optInt("birth_remind_double"));
        return person;
    }

    @Override
    public BuddiesEntity parse(String data) throws JSONException {
        BuddiesEntity buddiesEntity = new BuddiesEntity();
        JSONObject item = new JSONObject(data);
        JSONArray buddies = item.optJSONArray("buddies");
        // When "buddies" is absent or not an array, persons stay as BuddiesEntity built them, but
        // page and lastDt are still read below.
        if (buddies != null) {
            ArrayList<Person> buddyList = new ArrayList<>();
            for (int i = 0; i < buddies.length(); i++) {
                JSONObject jsonObject = buddies.optJSONObject(i);
                buddyList.add(parsePerson(jsonObject));
            }
            buddiesEntity.setPersons(buddyList);
        }
        buddiesEntity.setPage(item.optInt("page"));
        // lastDt is 0 when it is missing or not numeric.
        buddiesEntity.setLastDt(item.optLong("lastDt", 0));
        return buddiesEntity;
    }
}

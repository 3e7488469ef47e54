/*
 * Builds a map from numeric contact id to Person. The top-level keys of the response are the ids
 * themselves, and for each contact the code takes the avatar, the gender and the first entry of
 * its birthdays.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.BrdbQueryResp;
import com.telvito.birthdayplus.entity.Person;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrdbQueryParser extends ResponseParser<BrdbQueryResp> {
    @Override
    public BrdbQueryResp parse(String data) throws JSONException {
        BrdbQueryResp resp = new BrdbQueryResp();
        JSONObject root = new JSONObject(data);
        HashMap<Long, Person> idPersons = new HashMap<>();
        for (Iterator it = root.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            JSONObject contact = root.optJSONObject(key);
            // Keys whose value is not a JSON object are skipped and get no entry in the map.
            if (contact != null) {
                Person person = new Person();
                // A key that is not a decimal long, such as "abc", makes Long.valueOf throw
                // NumberFormatException, which is not a JSONException.
                person.setId(Long.valueOf(key));
                person.setAvatar(contact.optString("avatar"));
                person.setGender(contact.optInt("gender"));
                JSONArray birthdays = contact.optJSONArray("birthdays");
                // Only index 0 is read and any further birthdays are ignored. With no birthdays
                // the birth fields keep the Person defaults. A birth_is_lunar of exactly 1 marks
                // the date as lunar, and "weight" becomes the sort order.
                if (birthdays != null && birthdays.length() != 0) {
                    JSONObject obj = birthdays.optJSONObject(0);
                    person.setBirthYear(obj.optInt("birth_y"));
                    person.setBirthMonth(obj.optInt("birth_m"));
                    person.setBirthDay(obj.optInt("birth_d"));
                    person.setLunar(obj.optInt("birth_is_lunar") == 1);
                    person.setSortOrder(obj.optInt("weight"));
                }
                idPersons.put(Long.valueOf(key), person);
            }
        }
        resp.setPersons(idPersons);
        return resp;
    }
}

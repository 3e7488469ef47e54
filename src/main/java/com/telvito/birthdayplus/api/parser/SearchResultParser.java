/*
 * Converts the "items" array of a search response into a list of Person objects in response order.
 * For each one it copies the identity fields, the display labels, the next age, the zodiac and
 * astro names, the day count and the wish link.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.SearchResp;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultParser extends
        ResponseParser<SearchResp> {
    @Override
    public SearchResp parse(String data) throws JSONException {
        SearchResp resp = new SearchResp();
        JSONObject rootObject = new JSONObject(data);
        // Without "items", or with an empty or non-array value, setPersons is never called on the
        // response.
        if (rootObject.has("items")) {
            JSONArray items = rootObject.optJSONArray("items");
            if (items != null && items.length() > 0) {
                ArrayList<Person> contacts = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    Person contact = new Person();
                    JSONObject item = items.optJSONObject(i);
                    contact.setUuid(item.optString("uuid"));
                    contact.setName(item.optString("name"));
                    contact.setGender(item.optInt("gender"));
                    contact.setAvatar(item.optString("avatar"));
                    contact.setDayLabel(item.optString("dayLabel"));
                    contact.setTextLabel(item.optString("textLabel"));
                    contact.setNextAge(item.optInt("nextAge"));
                    contact.setZodiacName(item.optString("zodiacName"));
                    contact.setAstroName(item.optString("astroName"));
                    contact.setUnionId(item.optString("unionId"));
                    contact.setDays(item.optInt("days"));
                    contact.setWishUri(item.optString("wishUri"));
                    // The phone is copied only when the key exists. An absent phone therefore
                    // leaves whatever the Person holds by default, instead of the empty string
                    // optString would give.
                    if (item.has("phone")) {
                        contact.setPhone(item.optString("phone"));
                    }
                    contacts.add(contact);
                }
                resp.setPersons(contacts);
            }
        }
        return resp;
    }
}

/*
 * Parses a tag name and a list of Person buddies from a JSON response into TagBuddieResp. The tag
 * is always set, and is empty when "tagName" is missing. The buddies are set only for a non-empty
 * "items" array, and each person also gets a birthday hint chosen from its "days" value.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.TagBuddieResp;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagBuddieParser extends ResponseParser<TagBuddieResp> {

    @Override
    public TagBuddieResp parse(String response) throws JSONException {
        TagBuddieResp result = new TagBuddieResp();
        JSONObject json = new JSONObject(response);
        // optString returns "" for a missing key, so the tag is never null.
        String tagName = json.optString("tagName");
        result.setTag(tagName);


        if (json.has("items")) {
            JSONArray arr = json.optJSONArray("items");
            if (arr != null && arr.length() > 0) {
                ArrayList<Person> persons = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    Person p = new Person();
                    JSONObject obj = arr.optJSONObject(i);
                    p.setUuid(obj.optString("uuid"));
                    p.setName(obj.optString("name"));
                    p.setGender(obj.optInt("gender"));
                    p.setAvatar(obj.optString("avatar"));
                    p.setDayLabel(obj.optString("dayLabel"));
                    p.setTextLabel(obj.optString("textLabel"));
                    p.setNextAge(obj.optInt("nextAge"));
                    p.setZodiacName(obj.optString("zodiacName"));
                    p.setAstroName(obj.optString("astroName"));
                    p.setUnionId(obj.optString("unionId"));
                    p.setDays(obj.optInt("days"));
                    p.setWishUri(obj.optString("wishUri"));

                    // Picks one of four fixed hints by day count. Values below 1 (negatives, and a
                    // missing value, which reads as 0) take the first, 1 to 6 the second, 7 to 29
                    // the third, and 30 or more the fourth; for example, days 7 takes the third
                    // branch. The ranges leave no gaps, so every person gets a hint.
                    if (p.getDays() < 1) {
                        p.setBirthdayHint("今天");
                    } else if (p.getDays() < 7 && p.getDays() >= 1) {
                        p.setBirthdayHint("即将过生日");
                    } else if (p.getDays() < 30 && p.getDays() >= 7) {
                        p.setBirthdayHint("近期过生日");
                    } else if (p.getDays() >= 30) {
                        p.setBirthdayHint("一个月后过生日");
                    }
                    persons.add(p);
                }

                // Reached only for a non-empty array, so the buddies list is never empty when it
                // is set.
                result.setBuddies(persons);

            }

        }

        return result;
    }

}

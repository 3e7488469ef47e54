/*
 * Parses a list of buddies into a BuddiesEntity, together with the page number and the sync time.
 * Each buddy carries its birthday, display labels, phones and reminder setting. Each element of
 * "items" is mapped field by field onto a new Person, in array order.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.BuddiesEntity;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BuddiesParser extends ResponseParser<BuddiesEntity> {

    @Override
    public BuddiesEntity parse(String string) throws JSONException {
        BuddiesEntity entity = new BuddiesEntity();
        JSONObject item = new JSONObject(string);
        entity.setPage(item.optInt("page"));
        entity.setSyncTime(item.optLong("sync_time"));
        JSONArray items = item.optJSONArray("items");
        // Page and sync time are set before this check, so an absent or empty "items" still
        // returns them, with persons left unset. For example, {"page":2,"items":[]} yields page 2
        // and sync time 0.
        if (items == null || items.length() == 0) {
            return entity;
        }
        ArrayList<Person> persons = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            Person person = new Person();
            JSONObject itemObject = items.optJSONObject(i);
            person.setType(itemObject.optInt("type"));
            person.setUuid(itemObject.optString("uuid"));
            person.setName(itemObject.optString("name"));
            person.setGender(itemObject.optInt("gender"));
            // The birthday, under the names the upload (BirthdayApi.updateBuddies) writes it.
            person.setYear(itemObject.optInt("year"));
            person.setMonth(itemObject.optInt("month"));
            person.setDay(itemObject.optInt("day"));
            person.setCalendarType(itemObject.optInt("calendar"));
            person.setAvatar(itemObject.optString("avatar"));
            person.setDayLabel(itemObject.optString("dayLabel"));
            // "days" is the only field read with getInt. If it is missing or not a number, a
            // JSONException is thrown and the whole response fails, not just this item.
            person.setDays(itemObject.getInt("days"));
            person.setWishUri(itemObject.optString("wishUri"));
            person.setCardUri(itemObject.optString("cardUri"));
            person.setNextAge(itemObject.optInt("nextAge"));
            person.setAddress(itemObject.optString("astroAvatar"));
            // The note and the numbers, under the names the upload writes them ("phones" a list).
            person.setNote(itemObject.optString("note"));
            JSONArray phones = itemObject.optJSONArray("phones");
            // A missing "phones" array adds nothing. Each entry goes straight into the list
            // returned by getPhones, so that list must be non-null and mutable.
            for (int j = 0; phones != null && j < phones.length(); j++) {
                person.getPhones().add(phones.optString(j));
            }
            person.setShouXing(itemObject.optString("shouXing"));
            person.setRemindSet(itemObject.optInt("remindSet")); // the reminder, as the upload writes it
            persons.add(person);
        }
        entity.setPersons(persons);
        return entity;
    }
}

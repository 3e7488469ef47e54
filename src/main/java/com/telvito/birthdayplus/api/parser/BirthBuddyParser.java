/*
 * Turns a JSON response text into a BirthBuddyResp holding one Person per element of the top-level
 * "buddy" array. Each Person is filled field by field from the element's keys. Optional City
 * objects are built for the current address and the hometown, and a Company is attached for every
 * element.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.BirthBuddyResp;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.Company;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthBuddyParser extends ResponseParser<BirthBuddyResp> {

    @Override
    public BirthBuddyResp parse(String string) throws JSONException {
        BirthBuddyResp resp = new BirthBuddyResp();
        JSONObject obj = new JSONObject(string);
        // When the "buddy" key is absent, the response is returned with no buddy list set at all,
        // not with an empty one.
        if (obj.has("buddy")) {
            JSONArray array = obj.optJSONArray("buddy");
            ArrayList<Person> people = new ArrayList<Person>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                Person buddy = new Person();
                buddy.setUuid(item.optString("uuid"));
                buddy.setName(item.optString("name"));
                // Missing numeric keys read as 0 through optInt and missing text keys read as an
                // empty string through optString, so absent fields do not throw here.
                buddy.setGender(item.optInt("gender"));
                buddy.setAvatar(item.optString("avatar"));
                // A non-blank "phone2" overwrites "phone1"; otherwise "phone1" is kept.
                buddy.setPhone(item.optString("phone1"));
                String phone2 = item.optString("phone2");
                if (StringUtils.isNotBlank(phone2)) {
                    buddy.setPhone(phone2);
                }
                buddy.setAddress(item.optString("address"));
                buddy.setWishUri(item.optString("wishUri"));
                buddy.setBirthYear(item.optInt("birth_y"));
                buddy.setBirthMonth(item.optInt("birth_m"));
                buddy.setBirthDay(item.optInt("birth_d"));
                buddy.setBirthType(item.optInt("birth_t"));
                buddy.setBirthLunar(item.optInt("birth_l"));
                buddy.setBirthRemindDays(item.optInt("birth_remind_days"));
                buddy.setBirthRemindDouble(item.optInt("birth_remind_double"));
                buddy.setWishUri(item.optString("wishUri"));
                buddy.setCardUri(item.optString("cardUri"));
                buddy.setAstro(item.optString("astro"));
                buddy.setShengxiao(item.optString("shengxiao"));
                buddy.setShouXing(item.optString("shouXing"));
                // A City is built only for a non-blank address, so an element without one leaves
                // the person's city untouched; its coordinates come from the separate "coord" key.
                String address = item.optString("address", "");
                if (StringUtils.isNotBlank(address)) {
                    City city = new City();
                    city.setAddress(address);
                    city.setCoord(item.optString("coord"));
                    buddy.setCity(city);
                }
                // The hometown follows the same rule, using the "hometown_" prefixed keys for
                // address and coordinates.
                String hometown_address = item.optString("hometown_address");
                if (StringUtils.isNotBlank(hometown_address)) {
                    City city = new City();
                    city.setAddress(hometown_address);
                    city.setCoord(item.optString("hometown_coord"));
                    buddy.setHometown(city);
                }
                buddy.setEmotionState(item.optString("emotion_state"));
                // A Company is attached to every person even when both "company" and "duty" are
                // blank; in that case it keeps whatever values a fresh Company starts with.
                Company company = new Company();
                String name = item.optString("company");
                if (StringUtils.isNotBlank(name)) {
                    company.setName(name);
                }
                String duty = item.optString("duty");
                if (StringUtils.isNotBlank(duty)) {
                    company.setDuty(duty);
                }
                buddy.setCompany(company);
                buddy.setRemark(item.optString("remark"));
                people.add(buddy);
            }
            // The list is set even when the array is empty, so callers get an empty list in that
            // case.
            resp.setBuddies(people);
        }
        return resp;
    }
}

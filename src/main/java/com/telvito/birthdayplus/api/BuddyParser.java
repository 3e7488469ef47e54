/*
 * Parses a single buddy's detail response into a Person, reading everything under "buddy":
 * identity, phones, birthday and reminder fields, share links, astrology labels, location, work
 * and remark. The current address and the hometown are wrapped in City objects only when
 * StringUtils.isNotBlank accepts them, while a Company is attached whenever "buddy" is present.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.Company;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BuddyParser extends ResponseParser<Person> {
    @Override
    public Person parse(String data) throws JSONException {
        JSONObject item = new JSONObject(data);
        JSONObject info = item.optJSONObject("buddy");
        Person buddyEntity = new Person();
        // Without a "buddy" object the result is a blank Person rather than null, with every field
        // at its default.
        if (info != null) {
            buddyEntity.setUuid(info.optString("uuid"));
            buddyEntity.setName(info.optString("name"));
            buddyEntity.setGender(info.optInt("gender"));
            buddyEntity.setAvatar(info.optString("avatar"));
            // Both phone fields are passed to addPhone even when they are absent, as empty
            // strings.
            buddyEntity.addPhone(info.optString("phone1"));
            buddyEntity.addPhone(info.optString("phone2"));
            buddyEntity.setAddress(info.optString("address"));
            buddyEntity.setWishUri(info.optString("wishUri"));
            buddyEntity.setBirthYear(info.optInt("birth_y"));
            buddyEntity.setBirthMonth(info.optInt("birth_m"));
            buddyEntity.setBirthDay(info.optInt("birth_d"));
            buddyEntity.setBirthType(info.optInt("birth_t"));
            buddyEntity.setLunar(info.optInt("birth_l"));
            buddyEntity.setRemindDays(info.optInt("birth_remind_days"));
            buddyEntity.setRemindDouble(info.optInt("birth_remind_double"));
            buddyEntity.setWishUri(info.optString("wishUri"));
            buddyEntity.setCardUri(info.optString("cardUri"));
            buddyEntity.setAstro(info.optString("astro"));
            buddyEntity.setZodiac(info.optString("shengxiao"));
            buddyEntity.setShouXing(info.optString("shouXing"));
            buddyEntity.setDays(info.optInt("days"));
            buddyEntity.setHasRecommend(info.optInt("has_recommend"));
            // The address is stored in two places: raw through setAddress above, and here as a
            // City with its "coord" value when StringUtils.isNotBlank accepts it.
            String address = info.optString("address", "");
            if (StringUtils.isNotBlank(address)) {
                City city = new City();
                city.setName(address);
                city.setCoord(info.optString("coord"));
                buddyEntity.setCity(city);
            }
            // Hometown follows the same pattern with its own name and coordinate keys, and stays
            // unset when isNotBlank rejects the name.
            String hometown = info.optString("hometown_address");
            if (StringUtils.isNotBlank(hometown)) {
                City city = new City();
                city.setName(hometown);
                city.setCoord(info.optString("hometown_coord"));
                buddyEntity.setHometown(city);
            }
            buddyEntity.setEmotionState(info.optString("emotion_state"));

            // The Company is created and attached even when both name and duty are blank, so after
            // a parse with "buddy" present, getCompany returns an object whose unset fields keep
            // their defaults.
            Company company = new Company();
            String companyName = info.optString("company");
            if (StringUtils.isNotBlank(companyName)) {
                company.setName(companyName);
            }
            String duty = info.optString("duty");
            if (StringUtils.isNotBlank(duty)) {
                company.setDuty(duty);
            }
            buddyEntity.setCompany(company);
            buddyEntity.setRemark(info.optString("remark"));
        }
        return buddyEntity;
    }

}

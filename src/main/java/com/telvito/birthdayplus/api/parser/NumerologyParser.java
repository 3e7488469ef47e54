/*
 * Parses a numerology JSON object into a NumerologyResp. The optional "user" and "partner" objects
 * become the destiny and soul entities. Top-level keys fill the texts, the relationship score and
 * its descriptions.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.NumerologyBirthEntity;
import com.telvito.birthdayplus.entity.NumerologyResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw ResponseParser type; parse narrows its return type to NumerologyResp.
 */
public class NumerologyParser extends ResponseParser {
    @Override
    public NumerologyResp parse(String raw) throws JSONException {
        JSONObject wrapperObject = new JSONObject(raw);

        NumerologyResp resp = new NumerologyResp();

        // The user and partner objects are read with the same fate and fateDesc keys; only the
        // slot they fill differs.
        if (wrapperObject.has("user")) {

            JSONObject userObject = wrapperObject.optJSONObject("user");

            NumerologyBirthEntity destinyEntity = new NumerologyBirthEntity();
            destinyEntity.setText(userObject.optString("fate"));
            destinyEntity.setDescription(userObject.optString("fateDesc"));
            resp.setDestinyEntity(destinyEntity);

        }

        if (wrapperObject.has("partner")) {

            JSONObject partnerObject = wrapperObject.optJSONObject("partner");

            NumerologyBirthEntity soulEntity = new NumerologyBirthEntity();
            soulEntity.setText(partnerObject.optString("fate"));
            soulEntity.setDescription(partnerObject.optString("fateDesc"));

            resp.setSoulEntity(soulEntity);

        }

        // These texts come from top-level keys and are set whether or not user or partner were
        // present.
        resp.setDestinyText(wrapperObject.optString("key"));
        resp.setSoulText(wrapperObject.optString("keyDescn"));

        // The relationship score defaults to 0 when relationshipInt is absent or not numeric.
        resp.setScore(wrapperObject.optInt("relationshipInt"));

        resp.setDetail(wrapperObject.optString("relationshipDescn"));
        resp.setSummary(wrapperObject.optString("relationshipSlogan"));
        resp.setJiXing(wrapperObject.optString("jiXing"));
        resp.setJiXingDesc(wrapperObject.optString("jiXingDescn"));
        return resp;
    }
}

/*
 * Builds one BaikeEntity from a flat JSON object and returns it inside a BaikeResp. Every field is
 * read with an opt accessor, so a missing key gives an empty string or 0 rather than an error.
 * Only text that is not a JSON object makes the method throw JSONException.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.BaikeResp;
import com.telvito.birthdayplus.entity.BaikeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaikeParser extends ResponseParser<BaikeResp> {
    @Override
    public BaikeResp parse(String raw) throws JSONException {
        // The only step that can throw; once the text parses, missing or mistyped keys never abort
        // the mapping below.
        JSONObject wrapperObject = new JSONObject(raw);
        BaikeResp baikeResp = new BaikeResp();
        BaikeEntity entity = new BaikeEntity();
        entity.setName(wrapperObject.optString("birth_title"));
        entity.setBirthDesc(wrapperObject.optString("birth_desc"));

        // optInt turns an absent or non-numeric id into 0, so a missing id looks the same as a
        // real id of 0.
        entity.setZodiacId(wrapperObject.optInt("zodiac_id"));
        entity.setZodiacName(wrapperObject.optString("zodiac_name"));
        entity.setZodiacDesc(wrapperObject.optString("zodiac_desc"));

        entity.setAstroId(wrapperObject.optInt("astro_id"));
        entity.setAstroName(wrapperObject.optString("astro_name"));
        entity.setAstroDesc(wrapperObject.optString("astro_desc"));

        entity.setColorId(wrapperObject.optInt("color_id"));
        entity.setColorName(wrapperObject.optString("color_name"));
        entity.setColorDesc(wrapperObject.optString("color_desc"));

        entity.setFlower(wrapperObject.optString("flower"));
        entity.setFlowerWords(wrapperObject.optString("flower_words"));
        entity.setFlowerProverb(wrapperObject.optString("flower_proverb"));
        entity.setFlowerDivining(wrapperObject.optString("flower_divining"));
        entity.setTaroDesc(wrapperObject.optString("taro_desc"));

        entity.setHealth(wrapperObject.optString("health"));
        entity.setAdvise(wrapperObject.optString("advise"));
        entity.setDisadvantage(wrapperObject.optString("disadvantage"));
        // The summary comes from the "advantage" key; no "summary" key is read.
        entity.setSummary(wrapperObject.optString("advantage"));
        entity.setLuckyNumStar(wrapperObject.optString("lucky_num_star"));
        entity.setAphorism(wrapperObject.optString("aphorism"));
        entity.setFamous(wrapperObject.optString("famous"));
        // The response carries just this one entity, attached only after every field has been
        // filled.
        baikeResp.setBaike(entity);

        return baikeResp;
    }
}

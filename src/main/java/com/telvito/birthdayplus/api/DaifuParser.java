/*
 * Reads the share prompt, share URL, title, thumbnail URL and expiry time from one JSON object
 * into a DaifuEntity; absent strings take optString's default.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.DaifuEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class DaifuParser extends ResponseParser<DaifuEntity> {

    @Override
    public DaifuEntity parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        DaifuEntity entity = new DaifuEntity();
        entity.setShareTips(obj.optString("shareTips"));
        entity.setShareUrl(obj.optString("shareUrl"));
        entity.setShareTitle(obj.optString("shareTitle"));
        entity.setShareThumbUrl(obj.optString("shareThumbUrl"));
        // A missing or non-numeric expireAt is stored as 0.
        entity.setExpireAt(obj.optLong("expireAt"));
        return entity;
    }
}

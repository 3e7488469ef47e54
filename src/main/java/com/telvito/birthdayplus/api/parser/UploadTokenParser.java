/*
 * Reads an upload token, its lifetime and an action from a JSON object into an UploadTokenResp.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.UploadTokenResp;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTokenParser extends ResponseParser<UploadTokenResp> {

    @Override
    public UploadTokenResp parse(String raw) throws JSONException {
        UploadTokenResp resp = new UploadTokenResp();
        JSONObject obj = new JSONObject(raw);
        // The get* getters throw JSONException when a key is missing, so all three fields are
        // required.
        resp.setToken(obj.getString("upload_token"));
        // expires is a lifetime in seconds, turned into an absolute deadline in epoch
        // milliseconds: expires 3600 read at time T gives T + 3,600,000.
        resp.setExpireTime(System.currentTimeMillis() + obj.getLong("expires") * 1000);
        resp.setAction(obj.getString("action"));
            return resp;
    }
}

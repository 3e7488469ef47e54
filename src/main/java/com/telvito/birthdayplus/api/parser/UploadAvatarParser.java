/*
 * Reads the uploaded avatar's URL and an optional upload time from a JSON object response.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.UploadAvatarResp;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAvatarParser extends ResponseParser<UploadAvatarResp> {
    @Override
    public UploadAvatarResp parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        UploadAvatarResp resp = new UploadAvatarResp();
        if (json.has("param")) {
            // param is optional but must be numeric when present. url is required, and its absence
            // throws JSONException.
            resp.setUploadTime(json.getLong("param"));
        }
        resp.setAvatarUrl(json.getString("url"));
        return resp;
    }
}

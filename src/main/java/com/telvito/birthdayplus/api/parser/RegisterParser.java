/*
 * Reads the token, uid and expiry from a JSON object response into a RegisterResp.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.RegisterResp;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterParser extends ResponseParser<RegisterResp> {
    @Override
    public RegisterResp parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        RegisterResp resp = new RegisterResp();
        // Each field uses a get* read, so a missing or wrongly typed tok, uid or expired_in throws
        // JSONException.
        resp.setToken(json.getString("tok"));
        resp.setUid(json.getInt("uid"));
        resp.setExpiredIn(json.getInt("expired_in"));
        return resp;
    }
}

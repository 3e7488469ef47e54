/*
 * Returns the required "ticket" string inside a BaseResp labeled "ticket".
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeParser extends ResponseParser<BaseResp> {
    @Override
    public BaseResp parse(String raw) throws JSONException {
        JSONObject wrapperObject = new JSONObject(raw);
        // getString throws JSONException when ticket is missing, unlike the opt accessors used by
        // the other parsers.
        return new BaseResp("ticket",wrapperObject.getString("ticket"));
    }
}

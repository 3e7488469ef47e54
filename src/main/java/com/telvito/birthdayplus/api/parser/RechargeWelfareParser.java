/*
 * Copies the response's "status" integer into the code of a RechargeWelfareResp. The code stays
 * unset when the key is absent, and a present but non-numeric value becomes 0.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.RechargeWelfareResp;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeWelfareParser extends ResponseParser<RechargeWelfareResp> {

    @Override
    public RechargeWelfareResp parse(String response) throws JSONException {
        RechargeWelfareResp result = new RechargeWelfareResp();
        JSONObject json = new JSONObject(response);
        if (json.has("status")) {
            result.setCode(json.optInt("status"));
        }


        return result;
    }

}

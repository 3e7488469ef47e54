package com.telvito.birthdayplus.api.parser;

import android.text.TextUtils;

import com.telvito.birthdayplus.api.BaseResp;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Never throws on malformed JSON: resp keeps the raw text and holds only the pairs read so far;
 * a well-formed answer is also kept whole as its JSON (getJson).
 */
public class BaseRespParser extends ResponseParser<BaseResp> {
    @Override
    public BaseResp parse(String response) throws JSONException {
        BaseResp resp = new BaseResp(response);
        try {
            JSONObject obj = new JSONObject(response);
            resp.setJson(obj);
            Iterator<String> iter = obj.keys();
            while (iter.hasNext()) {
                String key = iter.next().toString();
                String value = obj.optString(key);
                // Empty values, including missing ones and JSON null rendered as an empty string
                // by optString, are not stored.
                if (!TextUtils.isEmpty(value)) {
                    resp.put(key, value);
                }
            }
        } catch (JSONException e) {
            // Ignore
        }
        return resp;
    }
}

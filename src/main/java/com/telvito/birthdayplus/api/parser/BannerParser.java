/*
 * Turns a JSON array response into a BannerResp, one BannerEntity per element, and keeps the raw
 * response text as the message. A body that is not a JSON array throws JSONException.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.BannerResp;
import com.telvito.birthdayplus.entity.BannerEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerParser extends ResponseParser<BannerResp> {

    @Override
    public BannerResp parse(String string) throws JSONException {
        BannerResp resp = new BannerResp();
        resp.setMessage(string);
        JSONArray array = new JSONArray(string);

        for (int a = 0; a < array.length(); a++) {
            // Each element must be a JSON object, since the cast gives a ClassCastException for
            // anything else instead of skipping it.
            JSONObject obj = (JSONObject) array.get(a);
            BannerEntity ne = new BannerEntity();
            ne.setId(obj.optInt("id"));
            ne.setTitle(obj.optString("title"));
            ne.setImg(obj.optString("img"));
            ne.setImgLarge(obj.optString("imgLarge"));
            ne.setUri(obj.optString("uri"));
            ne.setR(obj.optString("r"));
            ne.setExpireAt(obj.optLong("expireAt"));
            ne.setImgExLarge(obj.optString("imgExLarge"));
            resp.addBanner(ne);
        }
        return resp;
    }

}

/*
 * Maps a flat user-profile JSON object onto a WeixinInfo, reading every field by its JSON key.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.WeixinInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinInfoParser extends ResponseParser<WeixinInfo> {
    @Override
    public WeixinInfo parse(String response) throws JSONException {
        WeixinInfo weixinInfo = new WeixinInfo();
        JSONObject jsonObject = new JSONObject(response);
        weixinInfo.setNickname(jsonObject.optString("nickname"));
        weixinInfo.setOpenId(jsonObject.optString("openid"));
        weixinInfo.setSex(jsonObject.optInt("sex"));
        weixinInfo.setProvince(jsonObject.optString("province"));
        weixinInfo.setCity(jsonObject.optString("city"));
        weixinInfo.setCountry(jsonObject.optString("country"));
        weixinInfo.setAvatar(jsonObject.optString("headimgurl"));
        // Unlike the optional fields above, "unionid" is read with getString, so a response
        // without it makes parse throw JSONException instead of returning a partial object.
        weixinInfo.setUnionId(jsonObject.getString("unionid"));
        return weixinInfo;
    }
}

package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.WeixinInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinInfoParser extends ResponseParser<WeixinInfo> {
    @Override
    public WeixinInfo parse(String response) throws JSONException {
        WeixinInfo weixinInfo = new WeixinInfo();
        JSONObject jsonObject = new JSONObject(response);
        weixinInfo.h(jsonObject.optString("nickname"));
        weixinInfo.i(jsonObject.optString("openid"));
        weixinInfo.k(jsonObject.optInt("sex"));
        weixinInfo.j(jsonObject.optString("province"));
        weixinInfo.e(jsonObject.optString("city"));
        weixinInfo.f(jsonObject.optString("country"));
        weixinInfo.g(jsonObject.optString("headimgurl"));
        // getString, unlike the optString calls above, throws JSONException when "unionid" is
        // absent, so the whole parse fails instead of defaulting to "".
        weixinInfo.l(jsonObject.getString("unionid"));
        return weixinInfo;
    }
}

/*
 * Reads a top-level JSON array of app descriptions into a MoreAppsResp, adding one AppItem per
 * element in array order.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MoreAppsResp;

import app.forum.AppItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsParser extends ResponseParser<MoreAppsResp> {
    @Override
    public MoreAppsResp parse(String s) throws JSONException {
        MoreAppsResp r = new MoreAppsResp();
        JSONArray apps = new JSONArray(s);
        long timeStamp = System.currentTimeMillis();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject item = (JSONObject) apps.get(i);
            AppItem o = new AppItem();
            // Each item gets the start time plus its index. For example, three apps read at T get
            // T, T+1 and T+2, so the stamps are distinct and follow array order.
            o.setTimestamp(timeStamp++);
            // getString throws JSONException when name, img, target or brief is missing, so those
            // four fields are required; package is optional.
            o.setName(item.getString("name"));
            o.setImg(item.getString("img"));
            o.setTarget(item.getString("target"));
            o.setBrief(item.getString("brief"));
            o.setPackageName(item.optString("package"));
            r.addApp(o);
        }
        return r;
    }
}

/*
 * Turns a JSON response with an "items" array into a BirthCountDownResp list, one
 * BirthCountDownEntity per entry, each optionally carrying a BirthCountDownDetail built from a
 * nested "detail" object. Missing strings read as "" and missing numbers as 0 through org.json's
 * opt getters. The detail's "small" and "backgrouds" arrays become string lists.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.BirthCountDownResp;
import com.telvito.birthdayplus.entity.BirthCountDownDetail;
import com.telvito.birthdayplus.entity.BirthCountDownEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthCountDownParser extends ResponseParser<BirthCountDownResp> {

    @Override
    public BirthCountDownResp parse(String data) throws JSONException {
        BirthCountDownResp resp = new BirthCountDownResp();
        JSONObject json = new JSONObject(data);
        // An absent, non-array or empty "items" leaves setItems uncalled, so the response keeps
        // its default list.
        if (json.has("items")) {
            JSONArray arr = json.optJSONArray("items");
            if (arr != null && arr.length() > 0) {
                ArrayList<BirthCountDownEntity> items = new ArrayList<BirthCountDownEntity>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    BirthCountDownEntity entity = new BirthCountDownEntity();
                    entity.setImg(obj.optString("img"));
                    entity.setTitle(obj.optString("title"));
                    entity.setBirthLunar(obj.optInt("birth_l"));
                    entity.setColor(obj.optString("color"));
                    // Days is kept as a string, like the detail's days and unit, so no numeric
                    // parsing or formatting happens here.
                    entity.setDays(obj.optString("days"));
                    entity.setUnit(obj.optString("unit"));
                    entity.setDt(obj.optString("dt"));
                    entity.setUri(obj.optString("uri"));
                    entity.setWeekday(obj.optString("weekday")); //周几
                    entity.setDataType(obj.optString("dataType")); //类型
                    // The detail is attached only when the key exists; without it, setDetail is
                    // never called. The two lists are also set only when their keys exist, so an
                    // entry without "small" leaves smalls untouched rather than empty.
                    if (obj.has("detail")) {
                        JSONObject dtObj = obj.optJSONObject("detail");
                        BirthCountDownDetail detail = new BirthCountDownDetail();
                        detail.setTitle(dtObj.optString("title"));
                        detail.setDt(dtObj.optString("dt"));
                        detail.setLabel(dtObj.optString("label"));
                        detail.setDays(dtObj.optString("days"));
                        detail.setUnit(dtObj.optString("unit"));
                        detail.setBig(dtObj.optString("big"));
                        detail.setId(dtObj.optString("id"));
                        if (dtObj.has("small")) {
                            JSONArray smallArray = dtObj.optJSONArray("small");
                            ArrayList<String> smalls = new ArrayList<String>();
                            for (int j = 0; j < smallArray.length(); j++) {
                                // optString turns every array element into text, so a numeric
                                // element 3 is stored as "3".
                                smalls.add(smallArray.optString(j));
                            }
                            detail.setSmalls(smalls);
                        }
                        // Only the key "backgrouds" is read; a response using any other key name
                        // leaves backgrounds unset.
                        if (dtObj.has("backgrouds")) {
                            JSONArray backgroundsArray = dtObj.optJSONArray("backgrouds");
                            ArrayList<String> backgrounds = new ArrayList<String>();
                            for (int j = 0; j < backgroundsArray.length(); j++) {
                                backgrounds.add(backgroundsArray.optString(j));
                            }
                            detail.setBackgrounds(backgrounds);
                        }
                        entity.setDetail(detail);
                    }
                    items.add(entity);
                }
                resp.setItems(items);
            }
        }
        return resp;
    }
}

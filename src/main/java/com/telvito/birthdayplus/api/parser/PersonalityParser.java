/*
 * Turns a personality-analysis JSON response into a PersonalityResp. The top-level "data" object
 * supplies four string fields. Each entry of its "detail" array becomes a Session, and that
 * Session's three string lists are built by parseStringList. Missing string fields come through as
 * empty strings through optString, and a missing or non-object "data" yields an empty result.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.PersonalityResp;

import java.util.ArrayList;

import app.forum.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析解析性格分析的结果
 *
 */
public class PersonalityParser extends ResponseParser<PersonalityResp> {

    /**
     * Copies each array element as a string, in order. A null or empty array gives an empty list,
     * never null, so callers can pass optJSONArray results straight in.
     */
    private ArrayList<String> parseStringList(JSONArray jArr) {
        ArrayList<String> strList = new ArrayList<String>();
        if (jArr == null || jArr.length() == 0) {
            return strList;
        }
        for (int i = 0; i < jArr.length(); i++) {
            String str = jArr.optString(i);
            strList.add(str);
        }
        return strList;
    }

    @Override
    public PersonalityResp parse(String response) throws JSONException {
        PersonalityResp result = new PersonalityResp();
        JSONObject object = new JSONObject(response);
        JSONObject dataObj = object.optJSONObject("data");
        // Without a "data" object nothing is set, and the caller gets a fresh PersonalityResp
        // instead of an exception.
        if (dataObj == null) {
            return result;
        }
        result.setRecord(dataObj.optString("record"));
        result.setAstroName(dataObj.optString("astro_name"));
        result.setBirthday(dataObj.optString("birthday"));
        result.setCharacter(dataObj.optString("character"));
        if (dataObj.has("detail")) {
            JSONArray data = dataObj.optJSONArray("detail");
            // setSessions() is called only for a non-empty "detail" array; otherwise the result
            // keeps its default sessions value.
            if (data != null && data.length() > 0) {
                ArrayList<Session> sessionList = new ArrayList<Session>();
                for (int i = 0; i < data.length(); i++) {
                    Session session = new Session();
                    JSONObject itemObj = data.optJSONObject(i);
                    session.onStatus(itemObj.optInt("id"));
                    session.setToken(itemObj.optString("personality"));
                    session.onMessage(itemObj.optString("describe"));
                    session.onWarning(itemObj.optString("personality_image"));
                    session.onTitle(itemObj.optString("color"));
                    // Each list is attached only when its key is present. A present key holding a
                    // non-array value still attaches an empty list, because parseStringList
                    // receives null.
                    if (itemObj.has("personality_desc")) {
                        ArrayList<String> personalityDesc = parseStringList(itemObj
                                .optJSONArray("personality_desc"));
                        session.onListLoaded(personalityDesc);
                    }
                    if (itemObj.has("advantages")) {
                        ArrayList<String> advantages = parseStringList(itemObj
                                .optJSONArray("advantages"));
                        session.onBatch(advantages);
                    }
                    if (itemObj.has("disadvantages")) {
                        ArrayList<String> disadvantages = parseStringList(itemObj
                                .optJSONArray("disadvantages"));
                        session.onRefresh(disadvantages);
                    }
                    sessionList.add(session);
                }
                result.setSessions(sessionList);
            }
        }
        return result;
    }
}

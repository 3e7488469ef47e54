/*
 * Builds an AppStartResp from the app-start JSON by checking each optional top-level section and
 * filling the matching part of the response only when its key is present. Notice entries are
 * applied to a single Notice object through reflective setter calls. The square spec becomes a
 * ListCallbacks, the forecast an EmptyListener, and the alert an AlertInfo with a positive and a
 * negative action. Several scalar keys are stored under setters whose names differ from the key,
 * such as "enableGeo" into the maintenance flag and "map_ak" into the version.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.AppStartResp;
import com.telvito.birthdayplus.entity.Notice;
import com.telvito.birthdayplus.entity.ShopAction;

import app.forum.AlertInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.Callbacks;
import app.forum.ListCallbacks;
import app.forum.EmptyListener;

public class AppStartParser extends ResponseParser<AppStartResp> {

    /**
     * Upper-cases only the first character, so "msg" becomes "Msg" and the rest is kept as given;
     * s must be non-empty, because substring(0, 1) throws on an empty string.
     */
    private static String capitalizeFirst(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    // Calls Notice's set<Key>Dot and set<Key>Count setters by reflection
    private void applyNoticeDot(Notice notice, String key, int dot, int count) {
        // getDeclaredMethod finds only methods declared on Notice's runtime class itself, not
        // inherited ones. For key "msg" it looks up setMsgDot(int) and then setMsgCount(int).
        Class<?> cls = notice.getClass();
        try {
            cls.getDeclaredMethod("set" + capitalizeFirst(key) + "Dot", int.class).invoke(notice, dot);
            cls.getDeclaredMethod("set" + capitalizeFirst(key) + "Count", int.class).invoke(notice, count);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public AppStartResp parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        AppStartResp result = new AppStartResp();
        // An absent or non-numeric "enableGeo" reads as 0, so the flag is true only for the value
        // 1.
        result.setMaintenance(json.optInt("enableGeo", 0) == 1);
        if (json.has("notice")) {
            JSONArray arr = json.optJSONArray("notice");
            // One Notice gathers all entries, and a later entry with the same key overwrites an
            // earlier one's dot and count. A "notice" key that is not an array still stores an
            // untouched Notice.
            Notice notice = new Notice();
            if (arr != null) {
                int length = arr.length();
                for (int i = 0; i < length; i++) {
                    // Unlike the opt calls elsewhere, getJSONObject throws JSONException for an
                    // element that is not an object, and that aborts the whole parse.
                    JSONObject noticeJson = arr.getJSONObject(i);
                    applyNoticeDot(notice, noticeJson.optString("key"), noticeJson.optInt("dot"), noticeJson.optInt("count"));
                }

            }

            result.setNotice(notice);

        }
        if (json.has("squarespec")) {
            ListCallbacks listCallbacks = new ListCallbacks();
            // "squarespec" present but not an object leaves squareSpecJson null and throws below.
            JSONObject squareSpecJson = json.optJSONObject("squarespec");
            listCallbacks.setPriority(squareSpecJson.optInt("priority"));
            listCallbacks.setTitle(squareSpecJson.optString("title"));
            listCallbacks.setSubtitle(squareSpecJson.optString("subtitle"));
            JSONArray arr = squareSpecJson.optJSONArray("items");
            if (arr != null) {
                // Callbacks keep the order of the "items" array.
                ArrayList<Callbacks> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    Callbacks callBack = new Callbacks();
                    JSONObject itemJson = arr.optJSONObject(i);
                    // itemJson is not null-checked; a non-object item throws NullPointerException.
                    JSONObject content = itemJson.optJSONObject("content");
                    if (content != null) {
                        // The "h1" value becomes the headline; headline and pic stay unset when
                        // "content" is missing.
                        callBack.setHeadline(content.optString("h1"));
                        callBack.setPic(content.optString("pic"));
                    }
                    callBack.setUri(itemJson.optString("uri"));
                    items.add(callBack);
                }


                listCallbacks.setItems(items);

            }

            result.setSquareSpec(listCallbacks);

        }

        if (json.has("forcast")) {
            JSONObject forecastJson = json.optJSONObject("forcast");
            EmptyListener emptyListener = new EmptyListener();
            // The forecast subtitle is read as an integer, so a text subtitle becomes 0.
            emptyListener.setSubtitle(forecastJson.optInt("subtitle"));
            emptyListener.setTitle(forecastJson.optString("title"));
            emptyListener.setPriority(forecastJson.optInt("priority"));
            emptyListener.setUri(forecastJson.optString("uri"));
            result.setForecast(emptyListener);
        }

        if (json.has("alert")) {
            JSONObject alertJson = json.optJSONObject("alert");
            AlertInfo alertInfo = new AlertInfo();
            alertInfo.setContent(alertJson.optString("description"));
            alertInfo.setTitle(alertJson.optString("title"));
            // Actions are assigned by position. The first becomes the positive action and each
            // later one overwrites the negative action, so with three actions the third one is
            // kept.
            JSONArray arr = alertJson.optJSONArray("action");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject actionJson = arr.optJSONObject(i);
                    ShopAction action = new ShopAction();
                    action.setUri(actionJson.optString("uri"));
                    action.setText(actionJson.optString("label"));
                    if (i == 0) {
                        alertInfo.setPositiveAction(action);
                    } else {
                        alertInfo.setNegativeAction(action);
                    }
                }

            }

            // The parsed alert is stored through setConfig.
            result.setConfig(alertInfo);

        }

        if (json.has("is_venus")) {
            // This runs only when the key exists, so the default 1 applies only when "is_venus" is
            // present but not numeric. The value is stored as the retry count.
            result.setRetryCount(json.optInt("is_venus", 1));
        }
        if (json.has("popup")) {
            JSONObject popup = json.optJSONObject("popup");
            // The flag is true only when "birth_reminder" equals 1; any other or missing value
            // gives false.
            result.setEnabled(popup.optInt("birth_reminder") == 1);
        }

        if (json.has("map_ak")) {
            // The "map_ak" string is stored as the version, and only when the key exists.
            result.setVersion(json.optString("map_ak"));
        }


        return result;
    }

}

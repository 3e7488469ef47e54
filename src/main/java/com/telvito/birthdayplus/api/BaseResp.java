/*
 * Holds a raw response: a body string, a string map filled by putHeader, and two JSON objects. The
 * map serves for both headers and top-level fields, since put, putValue, get, getValue, getString
 * and getField all go through putHeader and getHeader. getBodyJson, getJsonObject and getData
 * (when no data object is set) parse the body anew on each call. getJson returns only what setJson
 * stored.
 */
package com.telvito.birthdayplus.api;

import java.util.HashMap;

import adapter.AdapterItem;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResp implements AdapterItem {

    /**
     * Created lazily by putHeader. While it is still null, getHeader returns null for every key.
     */
    private HashMap<String, String> headers = null;
    private String body;
    private JSONObject json;
    private JSONObject data;

    public BaseResp() {

    }

    public String getHeader(String key) {
        return headers == null ? null : headers.get(key);
    }


    public String getBody() {
        return body;
    }

    public JSONObject getBodyJson() {
        JSONObject bodyObject;
        try {
            // The body is parsed on every call, so each call returns a new object and changes made
            // to it are not kept.
            bodyObject = new JSONObject(body);
        } catch (JSONException e) {
            // A body that is not a JSON object, such as the plain text ok, gives an empty object
            // instead of an error.
            bodyObject = new JSONObject();
        }
        return bodyObject;
    }

    public JSONObject getJson() {
        return json;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void putHeader(String key, String val) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, val);
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public BaseResp(String key, String val) {
        putHeader(key, val);
    }

    /**
     * Also the form posted on the event bus, where the body is the event's tag.
     */
    public BaseResp(String body) {
        this.body = body;
    }

    public String getTag() {
        return body;
    }

    public String getRaw() {
        return body;
    }

    /**
     * Stores one top-level field of the response; get, getValue, getString and getField read it.
     */
    public void put(String key, String value) {
        putHeader(key, value);
    }

    public void putValue(String key, String value) {
        putHeader(key, value);
    }

    public String get(String key) {
        return getHeader(key);
    }

    public String getValue(String key) {
        return getHeader(key);
    }

    public String getString(String key) {
        return getHeader(key);
    }

    public String getField(String key) {
        return getHeader(key);
    }

    public JSONObject getJsonObject() {
        return getBodyJson();
    }

    /**
     * The data object set by the caller, or else the whole response object.
     */
    public JSONObject getData() {
        return data != null ? data : getBodyJson();
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

}

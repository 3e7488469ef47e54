/*
 * Describes a named place by id, type, code and category. It is built from plain values or from a
 * JSON object and written back to JSON.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

import com.tallano.location.toolkit.utils.JsonUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Place implements MakeJSONObject, ToJson, Serializable {
    public String id;
    public Category category;
    public String type;
    public String name;
    public Place parent;
    public String code;

    public Place() {
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("id", id);
            jsonObject.putOpt("type", type);
            jsonObject.putOpt("name", name);
            // The parent field is never written.
            jsonObject.putOpt("category", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(category));
            jsonObject.putOpt("code", code);
        } catch (JSONException e) {

        }

        return jsonObject;
    }

    @Override
    public String toJsonString() {
        return makeJSONObject().toString();
    }

    public Place(String id, String name, String type, int categoryId, String categoryName) {
        this.id = id;
        this.category = new Category();
        this.category.id = categoryId;
        this.category.name = categoryName;
        this.type = type;
        this.name = name;
    }

    public Place(JSONObject placeJsonObject) {
        // A null JSON object leaves every field null.
        if (placeJsonObject == null) {
            return;
        }
        type = placeJsonObject.optString("type");
        // Falls back to "@type" when "type" is missing or empty, because optString gives an empty
        // string for a missing key.
        if (TextUtils.isEmpty(type)) {
            type = placeJsonObject.optString("@type");
        }
        category = new Category(placeJsonObject.optJSONObject("category"));
        // A category id of 0 counts as no category. The first element of "categories" is tried
        // next, and if the id is still 0 the category becomes null.
        if (category.id == 0) {
            JSONArray categories = placeJsonObject.optJSONArray("categories");
            if (categories != null && categories.length() > 0) {
                category = new Category((JSONObject) categories.opt(0));
            }
        }
        if (category.id == 0) {
            category = null;
        }
        name = placeJsonObject.optString("name");
        code = placeJsonObject.optString("code");
        id = placeJsonObject.optString("id");
        placeJsonObject.optJSONObject("parent");
    }
}

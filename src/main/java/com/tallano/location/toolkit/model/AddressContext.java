/*
 * One typed address component, either built from a type and name for output or parsed from a JSON
 * element. Parsing accepts "type" or "@type", and takes a category given directly or as the first
 * entry of a "categories" array. The category is kept only when its id is non-zero.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

import com.tallano.location.toolkit.utils.JsonUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"SpellCheckingInspection", "WeakerAccess"})
public class AddressContext implements MakeJSONObject, Serializable {
    public String type;
    public String id;
    public String name;
    public Category category;
    public String code;

    // id, category and code stay null here, and putOpt leaves null values out of the output.
    public AddressContext(String type, String name){
        this.type = type;
        this.name = name;
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("type", this.type);
            jsonObject.putOpt("id", this.id);
            jsonObject.putOpt("name", this.name);
            jsonObject.putOpt("category", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(this.category));
            jsonObject.putOpt("code", this.code);
        } catch (JSONException ignored) {}
        return jsonObject;
    }

    public AddressContext(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.type = jsonObject.optString("type");
            if (TextUtils.isEmpty(type)) {
                type = jsonObject.optString("@type");
            }
            this.category = new Category(jsonObject.optJSONObject("category"));
            // Category(null) has id 0, so a missing "category" object falls through to the
            // "categories" array.
            if (this.category.id == 0) {
                JSONArray array = jsonObject.optJSONArray("categories");
                if (array != null && array.length() > 0) {
                    this.category = new Category((JSONObject) array.opt(0));
                }
            }
            // After this, category is either null or carries a non-zero id.
            if (this.category.id == 0) {
                this.category = null;
            }
            this.name = jsonObject.optString("name");
            this.code = jsonObject.optString("code");
            this.id = jsonObject.optString("id");
        }
    }
}

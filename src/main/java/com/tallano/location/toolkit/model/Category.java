/*
 * A numeric id plus a name, read from or written to JSON; AddressContext treats id 0 as no
 * category.
 */
package com.tallano.location.toolkit.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"SpellCheckingInspection", "WeakerAccess"})
public class Category implements MakeJSONObject, Serializable {
    public int id = 0;
    public String name;

    public Category() {
    }

    public Category(JSONObject jsonObject) {
        if (jsonObject != null) {
            // A missing or non-numeric id gives 0 and a missing name gives an empty string; the
            // no-argument constructor leaves name null, which putOpt omits.
            this.id = jsonObject.optInt("id", 0);
            this.name = jsonObject.optString("name");
        }
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("id", id);
            jsonObject.putOpt("name", name);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}

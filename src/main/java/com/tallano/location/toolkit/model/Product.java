/*
 * Holds a product name and version, parsed from a single "name/version" string and written back as
 * a two-key JSON object.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Product implements MakeJSONObject {

    public String name;

    public String version;


    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("version", version);
        } catch (JSONException e) {
            // ignore
        }

        return jsonObject;
    }

    /**
     * Only a string with exactly one slash fills the fields, e.g. " abc / 1.2 " gives "abc" and
     * "1.2"; null, empty or "a/b/c" leave both null, and putOpt then omits them from the JSON.
     */
    public Product(String ver) {
        if (!TextUtils.isEmpty(ver)) {
            String v[] = ver.split("/");
            if (v.length == 2) {
                this.name = v[0].trim();
                this.version = v[1].trim();
            }
        }
    }

    public Product() {
    }
}

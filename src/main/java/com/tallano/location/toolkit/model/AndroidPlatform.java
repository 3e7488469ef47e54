/*
 * Serializes an Android platform code and package name into a JSON object; both default to empty
 * strings, so both keys are present unless set to null.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidPlatform implements MakeJSONObject {
    public String code = "";
    public String packageName = "";

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", this.code);
            jsonObject.putOpt("packageName", this.packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

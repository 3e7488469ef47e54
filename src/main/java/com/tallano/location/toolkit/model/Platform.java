/*
 * Describes the client platform as a type string plus Android details, written to JSON with the
 * details under the "android" key.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Platform implements MakeJSONObject {
    public String type = "";
    public AndroidPlatform platform;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // type defaults to an empty string, which is non-null, so putOpt writes it even when
            // unset.
            jsonObject.putOpt("type", type);
            jsonObject.putOpt("android", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(platform));

        } catch (JSONException e) {
        }
        return jsonObject;
    }
}

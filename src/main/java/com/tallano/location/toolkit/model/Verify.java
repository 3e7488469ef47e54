/*
 * Bundles asset, platform and product into one verification payload, serialized through JsonUtil
 * helpers, with a check for whether any part is set.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Verify implements MakeJSONObject {

    public Asset asset;
    public Platform platform;
    public Product product;

    /**
     * Each part goes through the same helper as in the other models; putOpt leaves out any key
     * whose value comes back null, and a JSONException is dropped so the partly filled object is
     * returned.
     */
    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("asset", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(asset));
            jsonObject.putOpt("platform", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(platform));
            jsonObject.putOpt("product", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(product));

        } catch (JSONException e) {
            // ignore
        }

        return jsonObject;
    }

    public String toJsonString() {
        return makeJSONObject().toString();
    }


    /**
     * Returns true when no part is set.
     */
    public boolean isEmpty() {
        return asset == null && platform == null && product == null;
    }
}

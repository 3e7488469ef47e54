package com.tallano.location.toolkit.model;

import org.json.JSONObject;

/**
 * A model that writes itself into a JSON object for the request bodies (see JsonUtil).
 */
public interface MakeJSONObject {
    JSONObject makeJSONObject();
}

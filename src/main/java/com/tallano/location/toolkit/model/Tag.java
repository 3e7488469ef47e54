package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A tag the location service attached to a track result: id and name.
 */
public class Tag implements MakeJSONObject, Serializable {
    public String id;
    public String name;

    public Tag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", id);
            json.putOpt("name", name);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}

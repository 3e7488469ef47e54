/*
 * A named, typed event with a time span, built from or written to JSON; toJsonString is the string
 * form of makeJSONObject.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Event implements MakeJSONObject, ToJson {

    public String name = "";
    public String type;
    public long startTime = 0;
    public long endTime = 0;
    public long timestamp = 0;
    public String id = "";

    public Event() {

    }

    /**
     * The object must be non-null; missing strings become "" and missing numbers become 0.
     */
    public Event(JSONObject jsonObject) {
        name = jsonObject.optString("name");
        type = jsonObject.optString("type");
        startTime = jsonObject.optLong("startTime");
        endTime = jsonObject.optLong("endTime");
        // timestamp is read here but makeJSONObject does not write it, so it is lost on a round
        // trip.
        timestamp = jsonObject.optLong("timestamp");
        id = jsonObject.optString("id");
    }

    @Override
    public String toJsonString() {
        JSONObject jsonObject = makeJSONObject();
        return jsonObject.toString();
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("id", id);
            jsonObject.putOpt("name", name);
            // With the no-argument constructor, type is null and putOpt omits it.
            jsonObject.putOpt("type", type);
            jsonObject.putOpt("startTime", startTime);
            jsonObject.putOpt("endTime", endTime);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}

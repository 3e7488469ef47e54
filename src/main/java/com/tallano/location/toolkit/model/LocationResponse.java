/*
 * Holds the server's answer to one location request (address, position, main, sub and current
 * place, nearby places and a timestamp) and writes it back out as a JSON object.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationResponse implements MakeJSONObject, Serializable {
    public Address address;
    public Position position;
    public Place main;
    public Place sub;
    public List<NearbyPlace> nearbyPlaces;
    public Place place;
    public long timestamp = 0L;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt drops null values, so any part the helper turns into null is left out.
            // timestamp is always written, as 0 when unset. A JSONException keeps what was already
            // added.
            jsonObject.putOpt("address", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(address));
            jsonObject.putOpt("position", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(position));
            jsonObject.putOpt("main", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(main));
            jsonObject.putOpt("sub", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(sub));
            jsonObject.putOpt("place", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(place));
            jsonObject.putOpt("nearbyPlaces", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(nearbyPlaces));
            jsonObject.putOpt("timestamp", timestamp);
        } catch (JSONException e) {

        }
        return jsonObject;
    }
}

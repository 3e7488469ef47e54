/*
 * Turns the "results" array of a JSON object into MapPoi entries added to a LocationListResp in
 * array order. Each entry keeps its name, its address and, when present, a combined coordinate
 * string.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.LocationListResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.MapPoi;

public class RaceAnswerParser extends ResponseParser<LocationListResp> {
    @Override
    public LocationListResp parse(String raw) throws JSONException {
        LocationListResp resp = new LocationListResp();
        JSONObject wrapperObject = new JSONObject(raw);
        // Without a results key the response has no locations.
        if (wrapperObject.has("results")) {
            JSONArray array = wrapperObject.optJSONArray("results");
            int arrayLength = array.length();
            for (int i = 0; i < arrayLength; i++) {
                // getJSONObject throws JSONException if an element is not an object, which stops
                // parsing entirely.
                JSONObject jsonModel = array.getJSONObject(i);
                MapPoi model = new MapPoi();
                model.setName(jsonModel.optString("name"));
                model.setAddress(jsonModel.optString("address"));
                if (jsonModel.has("location")) {
                    JSONObject loc = jsonModel.optJSONObject("location");
                    String lat = loc.optString("lat");
                    // For lat 31.2 and lng 121.4 the stored location is "121.4,31.2"; a missing
                    // coordinate leaves its part empty, as in ",31.2".
                    String lon = loc.optString("lng");
                    // stored as "lng,lat"
                    model.setLocation(lon + "," + lat);
                }
                resp.addLocation(model);
            }
        }
        return resp;
    }
}

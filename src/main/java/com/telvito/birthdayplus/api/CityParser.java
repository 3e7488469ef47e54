/*
 * Parses a city search result into a CityResp. Each element of "result" becomes a City carrying
 * its city name, display name, numeric id and a combined coordinate string.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.City;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityParser extends ResponseParser<CityResp> {

    @Override
    public CityResp parse(String string) throws JSONException {
        CityResp cityResp = new CityResp();
        JSONObject object = new JSONObject(string);
        JSONArray result = object.optJSONArray("result");
        // If "result" is absent or not an array, the CityResp is returned with cities unset.
        if (result != null) {
            ArrayList<City> cities = new ArrayList<>();
            // Each element must be a JSON object; otherwise optJSONObject returns null and the
            // next read fails.
            for (int i = 0; i < result.length(); i++) {
                JSONObject cityObj = result.optJSONObject(i);
                City city = new City();
                city.setCityName(cityObj.optString("city"));
                city.setName(cityObj.optString("name"));
                city.setCityId(cityObj.optInt("cityid"));
                String lng = cityObj.optString("lng");
                String lat = cityObj.optString("lat");
                // The coordinate puts longitude first, then latitude: lng "116.4" and lat "39.9"
                // give "116.4,39.9". If both are missing, the value is just ",".
                city.setCoord(lng + "," + lat);
                cities.add(city);
            }
            cityResp.setCities(cities);
        }
        return cityResp;
    }
}

/*
 * Builds the province, city and county address dictionary from the nested "items" array, one
 * province entry per element. Each level is read into its own object, and each child is linked to
 * its parent's name list and map. All levels are also indexed in flat lookup maps by name and by
 * id. The finished maps, the province list, the raw response text and its "timeStamp" are packed
 * into an AddressInfo.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.AddressInfo;
import com.telvito.birthdayplus.entity.City;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.Province;
import app.forum.Snapshot;

/**
 * 地址字典解析
 */

public class AddressParser extends ResponseParser<AddressInfo> {

    @Override
    public AddressInfo parse(String response) throws JSONException {

        JSONObject res = new JSONObject(response);

        // The response must carry an "items" array, because its length is read below without a
        // null check.
        JSONArray provinces = res.optJSONArray("items");
        ArrayList<Province> provincesList = new ArrayList<>();
        HashMap<String, Province> provinceMap = new HashMap<>();
        HashMap<String, City> cityMap = new HashMap<>();
        // cityMap1 and countyMap1 index by numeric id, while the maps beside them index by name.
        HashMap<Integer, City> cityMap1 = new HashMap<>();
        HashMap<String, Snapshot> countyMap = new HashMap<>();
        HashMap<Integer, Snapshot> countyMap1 = new HashMap<>();
        // Province names in input order, parallel to provincesList.
        String res1[] = new String[provinces.length()];

        for (int i = 0; i < provinces.length(); i++) {
            Province province = new Province();
            JSONObject p = provinces.optJSONObject(i);
            // A missing or zero id is stored as -1. Every entry without an id therefore shares the
            // key -1 in the id-keyed maps, and the last one parsed wins.
            province.setId(p.optInt("id") == 0 ? -1 : p.optInt("id"));
            province.setName(p.optString("name"));

            JSONArray cities = p.optJSONArray("cities");
            if (cities != null) {
                // Per-province map from city name to city; it is attached to the province as its
                // city map.
                HashMap<String, City> citiesList = new HashMap<>();
                String[] result = new String[cities.length()];
                for (int j = 0; j < cities.length(); j++) {
                    City city = new City();
                    JSONObject c = cities.optJSONObject(j);
                    city.setId(c.optInt("id") == 0 ? -1 : c.optInt("id"));
                    city.setName(c.optString("name"));
                    city.setProvinceInfo(province);
                    JSONArray counties = c.optJSONArray("counties");
                    if (counties != null) {
                        String[] result2 = new String[counties.length()];
                        HashMap<String, Snapshot> result3 = new HashMap<>();
                        for (int k = 0; k < counties.length(); k++) {
                            Snapshot county = new Snapshot();
                            JSONObject d = counties.optJSONObject(k);
                            county.setId(d.optInt("id") == 0 ? -1 : d.optInt("id"));
                            county.setLabel(d.optString("name"));
                            result2[k] = county.getLabel();
                            result3.put(county.getLabel(), county);
                            // The county key joins the province, city and county names with no
                            // separator; for example "A", "B" and "C" give "ABC".
                            countyMap.put(province.getName() + city.getName() + county.getLabel(), county);
                            countyMap1.put(county.getId(), county);
                        }
                        city.setCountyNames(result2);
                        city.setSnapshotMap(result3);
                    }
                    citiesList.put(city.getName(), city);
                    // This map is keyed by city name alone across all provinces, so a city name
                    // repeated in a later province replaces the earlier entry.
                    cityMap.put(city.getName(), city);
                    cityMap1.put(city.getId(), city);
                    result[j] = city.getName();
                }
                province.setCityNames(result);
                province.setCityMap(citiesList);
            }

            provincesList.add(province);
            res1[i] = province.getName();
            provinceMap.put(province.getName(), province);
        }
        // The constructor takes the province-name array followed by the name and id maps for
        // cities and for counties.
        AddressInfo entity = new AddressInfo(res1, provinceMap, cityMap, cityMap1, countyMap, countyMap1);
        entity.setTimeStamp(res.optString("timeStamp"));
        // The unparsed response text is kept alongside the parsed maps.
        entity.setRawJson(response);
        entity.setProvinceList(provincesList);
        return entity;
    }
}

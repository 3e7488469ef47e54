/*
 * Turns a province, city and county tree into LocalAddressInfo through three nested loops over
 * "items", each province's "cities" and each city's "counties". The timeStamp field is stored as
 * the version and the whole raw response string as the code, so callers get the source text
 * together with the parsed tree. Each level's list is set only when its key holds an array. A
 * province or city without a child array keeps no child list, instead of an empty one.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.CityInfo;
import com.telvito.birthdayplus.entity.Country;
import com.telvito.birthdayplus.entity.LocalAddressInfo;
import com.telvito.birthdayplus.entity.ProvinceEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalAddressParser extends ResponseParser<LocalAddressInfo> {
    @Override
    public LocalAddressInfo parse(String response) throws JSONException {
        LocalAddressInfo info = new LocalAddressInfo();
        JSONObject json = new JSONObject(response);
        info.setVersion(json.optString("timeStamp"));
        // The entire unparsed response text is stored here, not a field taken from it.
        info.setCode(response);
        JSONArray proArray = json.optJSONArray("items");
        if (proArray != null) {
            ArrayList<ProvinceEntity> proList = new ArrayList<>();
            for (int i = 0; i < proArray.length(); i++) {
                ProvinceEntity provinceEntity = new ProvinceEntity();
                JSONObject proObject = proArray.optJSONObject(i);
                // The province id is read with optInt into the code field.
                provinceEntity.setCode(proObject.optInt("id"));
                provinceEntity.setName(proObject.optString("name"));

                JSONArray cityArray = proObject.optJSONArray("cities");
                if (cityArray != null) {
                    ArrayList<CityInfo> cityList = new ArrayList<>();
                    for (int k = 0; k < cityArray.length(); k++) {
                        JSONObject cityObject = cityArray.optJSONObject(k);
                        CityInfo cityInfo = new CityInfo();
                        cityInfo.setId(cityObject.optInt("id"));
                        cityInfo.setName(cityObject.optString("name"));
                        // The city is added before its counties are parsed; because the list holds
                        // that same object, the counties set later are still reached through the
                        // list.
                        cityList.add(cityInfo);

                        JSONArray counryArray = cityObject.optJSONArray("counties");
                        if (counryArray != null) {
                            ArrayList<Country> countryList = new ArrayList<>();
                            for (int j = 0; j < counryArray.length(); j++) {
                                JSONObject counryObject = counryArray.optJSONObject(j);
                                Country country = new Country();
                                country.setId(counryObject.optInt("id"));
                                country.setName(counryObject.optString("name"));
                                // The parent province and city id and name are handed to the
                                // county, whose setters for them do not store the values.
                                country.setSort(provinceEntity.getCode());
                                country.setCode(provinceEntity.getName());
                                country.setLevel(cityInfo.getId());
                                country.setRemark(cityInfo.getName());
                                countryList.add(country);
                            }
                            // A city without a "counties" array never gets a country list.
                            cityInfo.setCountries(countryList);
                        }
                    }
                    provinceEntity.setCities(cityList);
                }
                // Provinces are added in array order, whether or not they had cities.
                proList.add(provinceEntity);
            }
            info.setProvinces(proList);
        }
        return info;
    }
}

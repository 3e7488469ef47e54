/*
 * Holds a structured address and converts it to and from JSON. The JSON constructor walks a list
 * of typed components and matches each type by exact name or by a suffix after '.' or '/'. It
 * copies names and codes into the flat fields, or builds Place objects for business areas, the
 * building and the bounding area. makeJSONObject goes the other way through makePlaces and emits
 * only name, description and seven administrative and street components as a context array.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address implements MakeJSONObject, Serializable {
    /**
     * Text fields default to empty strings, so components absent from the JSON leave "" rather
     * than null.
     */
    public String name = "";
    public String description = "";
    public String country = "";
    public String countryCode = "";
    public String floor = "";
    public String room = "";
    public String province = "";
    public String provinceCode = "";
    public String city = "";
    public String cityCode = "";
    public String district = "";
    public String districtCode = "";
    public String township = "";
    public String street = "";
    public String houseNumber = "";
    public String postCode = "";
    /**
     * Stays null unless the parsed JSON had a non-empty component array.
     */
    public List<Place> businessAreas;
    public Place building;
    public Place boundingArea;

    public Address() {
    }

    private boolean compareType(String typed, String typing) {
        // For example, typed "City" matches "City", "geo.City" and "types/City" but not "SubCity";
        // a null or empty type never matches.
        if (TextUtils.isEmpty(typing) || TextUtils.isEmpty(typed)) return false;
        return typing.equals(typed) || typing.endsWith("." + typed) || typing.endsWith("/" + typed);
    }

    private List<AddressContext> makePlaces() {
        // Components are added from country down to house number, and empty fields are skipped;
        // street goes out under the type "Road", the same name the JSON constructor reads it back
        // from.
        List<AddressContext> retList = new ArrayList<AddressContext>();
        if (!TextUtils.isEmpty(country)) {
            retList.add(new AddressContext("Country", country));
        }
        if (!TextUtils.isEmpty(province)) {
            retList.add(new AddressContext("Province", province));
        }
        if (!TextUtils.isEmpty(city)) {
            retList.add(new AddressContext("City", city));
        }
        if (!TextUtils.isEmpty(district)) {
            retList.add(new AddressContext("District", district));
        }
        if (!TextUtils.isEmpty(township)) {
            retList.add(new AddressContext("Township", township));
        }
        if (!TextUtils.isEmpty(street)) {
            retList.add(new AddressContext("Road", street));
        }
        if (!TextUtils.isEmpty(houseNumber)) {
            retList.add(new AddressContext("HouseNumber", houseNumber));
        }

        return retList;
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("name", this.name);
            jsonObject.putOpt("description", this.description);
            List<AddressContext> places = makePlaces();
            // The "context" key is left out entirely when every component is empty. Codes, floor,
            // room and the Place fields are not written, so they do not survive a round trip.
            if (places != null && places.size() > 0){
                JSONArray array = new JSONArray();
                for (AddressContext addressContext : places) {
                    JSONObject j = addressContext.makeJSONObject();
                    array.put(j);
                }
                jsonObject.putOpt("context", array);
            }
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    public Address(JSONObject jsonObject) {
        // A null object leaves every field at its default and businessAreas null.
        if (jsonObject == null) return;
        name = jsonObject.optString("name");
        description = jsonObject.optString("description");
        // "components" wins; "context", the key makeJSONObject writes, is read only when
        // "components" is missing or empty.
        JSONArray array = jsonObject.optJSONArray("components");
        if (array == null || array.length() == 0) {
            array = jsonObject.optJSONArray("context");
        }
        if (array != null && array.length() > 0) {
            businessAreas = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // A null element gives an AddressContext with a null type, which matches no branch
                // and is skipped.
                AddressContext addressContext = new AddressContext((JSONObject) array.opt(i));
                // Branches are tried in order and the first match wins; a later component of the
                // same type overwrites an earlier one, except business areas, which accumulate.
                if (compareType("Province", addressContext.type)) {
                    province = addressContext.name;
                    // Codes are replaced only by non-empty values, so a missing code keeps the
                    // previous one or the empty default.
                    if (!TextUtils.isEmpty(addressContext.code)) {
                        provinceCode = addressContext.code;
                    }
                } else if (compareType("City", addressContext.type)) {
                    city = addressContext.name;
                    if (!TextUtils.isEmpty(addressContext.code)) {
                        cityCode = addressContext.code;
                    }
                } else if (compareType("District", addressContext.type)) {
                    district = addressContext.name;
                    if (!TextUtils.isEmpty(addressContext.code)) {
                        districtCode = addressContext.code;
                    }
                } else if (compareType("Township", addressContext.type)) {
                    township = addressContext.name;
                } else if (compareType("Road", addressContext.type)) {
                    street = addressContext.name;
                } else if (compareType("HouseNumber", addressContext.type)) {
                    houseNumber = addressContext.name;
                } else if (compareType("Country", addressContext.type)) {
                    country = addressContext.name;
                    if (!TextUtils.isEmpty(addressContext.code)) {
                        countryCode = addressContext.code;
                    }
                } else if (compareType("BusinessArea", addressContext.type)) {
                    // A missing category becomes id 0 and an empty name.
                    Place place = new Place(addressContext.id,
                            addressContext.name,
                            addressContext.type,
                            (addressContext.category == null) ? 0 : addressContext.category.id,
                            (addressContext.category == null) ? "" : addressContext.category.name
                    );
                    businessAreas.add(place);
                } else if (compareType("BoundingArea", addressContext.type)) {
                    Place place = new Place(addressContext.id,
                            addressContext.name,
                            addressContext.type,
                            (addressContext.category == null) ? 0 : addressContext.category.id,
                            (addressContext.category == null) ? "" : addressContext.category.name
                    );
                    boundingArea = place;
                } else if (compareType("Floor", addressContext.type)) {
                    this.floor = addressContext.name;
                } else if (compareType("Room", addressContext.type)) {
                    this.room = addressContext.name;
                } else if (compareType("Building", addressContext.type)) {
                    Place place = new Place(addressContext.id,
                            addressContext.name,
                            addressContext.type,
                            (addressContext.category == null) ? 0 : addressContext.category.id,
                            (addressContext.category == null) ? "" : addressContext.category.name
                    );
                    building = place;
                }
            }
        }
    }
}

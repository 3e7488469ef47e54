package com.telrivo.location.toolkit.model;

import com.telrivo.location.toolkit.json.JsonObject;

import org.json.JSONObject;

/**
 * The address the service gave for a location.
 */
public class AddressInfo {
    public String country = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String formatted = "";

    public AddressInfo(JsonObject json) {
        country = json.getString("country");
        province = json.getString("province");
        city = json.getString("city");
        district = json.getString("district");
        street = json.getString("street");
        formatted = json.getString("formatted");
    }

    public void appendJson(StringBuilder sb) {
        sb.append("{\"country\":").append(JSONObject.quote(country))
                .append(",\"province\":").append(JSONObject.quote(province))
                .append(",\"city\":").append(JSONObject.quote(city))
                .append(",\"district\":").append(JSONObject.quote(district))
                .append(",\"street\":").append(JSONObject.quote(street))
                .append(",\"formatted\":").append(JSONObject.quote(formatted))
                .append("}");
    }
}

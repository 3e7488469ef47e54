/*
 * One Bluetooth device sighting, identified by MAC address and serialized with its name, signal
 * strength and timestamp.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BlueToothObservation extends Observation implements MakeJSONObject {
    public String macAddress = "";
    public String name = "";
    public String clazz = "";
    public long timeStamp;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("macAddress", macAddress);
            jsonObject.putOpt("name", name);
            // signalStrength is inherited from Observation; clazz is not written.
            jsonObject.putOpt("signalStrength", signalStrength);
            jsonObject.putOpt("timeStamp", timeStamp);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }


    @Override
    public boolean equals(Object o) {
        // Two sightings are equal when this macAddress is non-empty and matches the other's, so an
        // empty address equals nothing; hashCode hashes the same field.
        return o instanceof BlueToothObservation && !TextUtils.isEmpty(macAddress) && macAddress.equals(
                ((BlueToothObservation) o).macAddress);
    }

    @Override
    public int hashCode() {
        return this.macAddress.hashCode();
    }
}

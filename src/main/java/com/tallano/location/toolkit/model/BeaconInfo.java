/*
 * Groups Bluetooth observations under one MAC address with a timestamp; identity is the MAC and
 * natural order is the timestamp.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconInfo implements MakeJSONObject, Serializable, Comparable<BeaconInfo> {

    public List<BlueToothObservation> blueList;
    public String mac;
    public long timeStamp;

    public List<BlueToothObservation> getBlueList() {
        return blueList;
    }

    public void setBlueList(List<BlueToothObservation> blueList) {
        this.blueList = blueList;
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only mac and timeStamp are written; blueList is not serialized.
            jsonObject.putOpt("mac", mac);
            jsonObject.putOpt("timeStamp", timeStamp);
        } catch (JSONException ignored) {

        }
        return jsonObject;
    }

    public String getMac() {
        return mac;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public boolean equals(Object o) {
        // Equality needs a non-empty mac on this object, so beacons with empty or null macs are
        // never equal.
        return o instanceof BeaconInfo && !TextUtils.isEmpty(mac) && mac.equals(
                ((BeaconInfo) o).mac);
    }

    @Override
    public int hashCode() {
        return this.mac == null ? 0 : this.mac.hashCode();
    }

    @Override
    public int compareTo(BeaconInfo o) {
        // Explicit comparisons instead of subtraction avoid long overflow; for example, timestamps
        // 5 and 9 give -1 and equal ones give 0.
        return timeStamp < o.timeStamp ? -1 : (timeStamp == o.timeStamp ? 0 : 1);
    }
}

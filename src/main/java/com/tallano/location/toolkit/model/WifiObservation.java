/*
 * Turns Wi-Fi observation fields into JSON and adds a connection flag.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONObject;

public class WifiObservation extends Wifi implements MakeJSONObject {

    public boolean isConnected = false;

    /**
     * signalStrength comes from the inherited observation fields, freq is written under
     * "frequency", and isConnected is left out of the JSON.
     */
    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("signalStrength", signalStrength);
            jsonObject.putOpt("macAddress", macAddress);
            jsonObject.putOpt("ssid", ssid);
            jsonObject.putOpt("frequency", freq);
            jsonObject.putOpt("channel", channel);
        } catch (Exception e) {
            // ignore
        }

        return jsonObject;
    }

}

/*
 * Serializes an inherited cell description with its signal strength, renaming mcc, mnc, lac and
 * cid to longer key names.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CellObservation extends Cellular implements MakeJSONObject {
    boolean connected = false;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("cellId", cid);
            // The "connected" key appears only when the flag is true; a false flag is left out
            // rather than written as false.
            if (connected) {
                jsonObject.putOpt("connected", true);
            }
            jsonObject.putOpt("signalStrength", signalStrength);
            jsonObject.putOpt("radioType", radioType);

            jsonObject.putOpt("mobileCountryCode", mcc);
            jsonObject.putOpt("mobileNetworkCode", mnc);
            jsonObject.putOpt("locationAreaCode", lac);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}

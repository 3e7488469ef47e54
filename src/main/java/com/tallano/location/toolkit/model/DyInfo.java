/*
 * Parses a descriptor with version numbers, release time, package location and checksum from JSON.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONObject;

public class DyInfo {
    public int version;
    public int minSupportVersion;
    public String releaseTime;
    public String packageUrl;
    public String checksumType;
    public String checksumValue;

    public DyInfo(JSONObject jsonObject) {
        // Missing or non-numeric versions become -1; the object must be non-null.
        version = jsonObject.optInt("version", -1);
        minSupportVersion = jsonObject.optInt("minSupportVersion", -1);
        releaseTime = jsonObject.optString("releaseTime");
        packageUrl = jsonObject.optString("package");
        JSONObject checksum = jsonObject.optJSONObject("checksum");
        // Without a "checksum" object both checksum fields stay null; the type key is read as
        // upper-case "TYPE".
        if (checksum != null) {
            checksumType = checksum.optString("TYPE");
            checksumValue = checksum.optString("value");
        }
    }
}

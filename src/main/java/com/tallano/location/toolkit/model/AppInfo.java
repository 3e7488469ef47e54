/*
 * Describes one installed application and writes its fields into a JSON object.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements MakeJSONObject {
    public String packageName = "";
    public String version;
    public String name = "";
    public long flag = 0;
    public long firstInstallTime = 0;
    public long updateTime = 0;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("packageName", packageName);
            // version has no default, so putOpt omits it until it is set.
            jsonObject.putOpt("version", version);
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("flag", flag);
            // firstInstallTime is written under the shorter key "installTime".
            jsonObject.putOpt("installTime", firstInstallTime);
            jsonObject.putOpt("updateTime", updateTime);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}

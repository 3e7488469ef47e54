/*
 * Reads an update-check response into a VersionUpdateResp. The id, image, signature, push flag and
 * each market string go through the reserved setters, and the version, change log and download URL
 * go through named ones.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.VersionUpdateResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateParser extends
        ResponseParser<VersionUpdateResp> {
    @Override
    public VersionUpdateResp parse(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        VersionUpdateResp res = new VersionUpdateResp();
        res.reservedIntA(jsonObject.optInt("id"));
        res.setVersionCode(jsonObject.optInt("version_code"));
        res.setVersionName(jsonObject.optString("version_name"));
        res.addChangeLog(jsonObject.optString("changes"));
        res.setDownloadUrl(jsonObject.optString("url"));
        res.reservedStringA(jsonObject.optString("img"));
        res.reservedStringB(jsonObject.optString("sign"));
        res.reservedIntB(jsonObject.optInt("push_update"));
        if (jsonObject.has("markets")) {
            JSONArray markets = jsonObject.optJSONArray("markets");
            if (markets != null) {
                for (int i = 0; i < markets.length(); i++) {
                    // Entries are cast straight to String, so a number or object in "markets"
                    // throws ClassCastException instead of JSONException. reservedStringC is
                    // called once per entry, in array order.
                    String market = (String) markets.get(i);
                    res.reservedStringC(market);
                }
            }
        }
        return res;
    }
}

/*
 * Parses a JSON array of plugin descriptions into a PluginListResp, adding one Plugin per entry in
 * array order.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.PluginListResp;
import com.telvito.birthdayplus.entity.Plugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginListParser extends ResponseParser<PluginListResp> {


    @Override
    public PluginListResp parse(String data) throws JSONException {
        PluginListResp resp = new PluginListResp();
        JSONArray array = new JSONArray(data);
        for (int i = 0; i < array.length(); i++) {
            // The get readers throw JSONException on any missing or unreadable field, so one bad
            // entry ends the whole parse and no partial list is returned.
            JSONObject obj = array.getJSONObject(i);
            Plugin p = new Plugin();
            p.setName(obj.getString("name"));
            p.setDescription(obj.getString("desc"));
            p.setPackageName(obj.getString("package"));
            p.setVersionCode(obj.getInt("version"));
            p.setUrl(obj.getString("url"));
            resp.addPlugin(p);
        }
        return resp;
    }
}

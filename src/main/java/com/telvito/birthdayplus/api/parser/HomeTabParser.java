package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.HomeTab;
import com.telvito.birthdayplus.entity.HomeTabs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the home tabs JSON ({"tabs": [{"name", "type"}]}), as cached or bundled, into HomeTabs.
 */
public class HomeTabParser extends ResponseParser<HomeTabs> {

    @Override
    public HomeTabs parse(String data) throws JSONException {
        JSONObject res = new JSONObject(data);
        JSONArray array = res.getJSONArray("tabs");
        ArrayList<HomeTab> tabs = new ArrayList<HomeTab>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            HomeTab tab = new HomeTab();
            tab.setName(o.optString("name"));
            tab.setType(o.optString("type"));
            tabs.add(tab);
        }
        HomeTabs homeTabs = new HomeTabs();
        homeTabs.setTabs(tabs);
        homeTabs.setTabsJson(data);
        return homeTabs;
    }
}

/*
 * Parses a JSON object into a HomeTabResp, with one MainTabEntity per entry of the "items" array
 * in array order.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.HomeTabResp;
import com.telvito.birthdayplus.entity.MainTabEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyTabsParser extends ResponseParser<HomeTabResp> {
    @Override
    public HomeTabResp parse(String raw) throws JSONException {
        HomeTabResp trifleEntity = new HomeTabResp();
        JSONObject wrapperObject = new JSONObject(raw);

        // The title holds the whole raw response text, not a value taken from the JSON.
        trifleEntity.setTitle(raw);

        JSONArray itemsArray = wrapperObject.optJSONArray("items");
        if (itemsArray != null) {
            ArrayList<MainTabEntity> items = new ArrayList<>();
            // Tabs keep the items array's order.
            for (int i = 0; i < itemsArray.length(); i++) {
                MainTabEntity item = new MainTabEntity();
                JSONObject jo = itemsArray.optJSONObject(i);
                // id goes to resetPosition and showCate to setPosition; type, alias and label fill
                // title, subtitle and icon, while r, target and uri go to the link and the two
                // report fields.
                item.resetPosition(jo.optInt("id"));
                item.setTitle(jo.optString("type"));
                item.setSubtitle(jo.optString("alias"));
                item.setIcon(jo.optString("label"));
                item.setPosition(jo.optInt("showCate"));
                item.setLink(jo.optString("r"));
                item.reportTitle(jo.optString("target"));
                item.reportSubtitle(jo.optString("uri"));
                items.add(item);
            }
            trifleEntity.setTabs(items);
        }
        return trifleEntity;
    }
}

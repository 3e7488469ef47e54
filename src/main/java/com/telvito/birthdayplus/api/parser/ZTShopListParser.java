/*
 * Flattens a store list grouped by name into one ZTShopListResp. Each shop inside each
 * "storeGroups" entry is appended in order and tagged with its group's name. City-level fields
 * come first.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ZTShopListResp;
import com.telvito.birthdayplus.entity.ZTEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTShopListParser extends ResponseParser<ZTShopListResp> {
    @Override
    public ZTShopListResp parse(String raw) throws JSONException {
        JSONObject json = new JSONObject(raw);
        ZTShopListResp shopListResp = new ZTShopListResp();
        // City fields are kept in the generic response fields: "cityName" as the title,
        // "cityCenter" as the error message and "zoomLevel" as the code.
        shopListResp.setTitle(json.optString("cityName"));
        shopListResp.setErrorMsg(json.optString("cityCenter"));
        shopListResp.setCode(json.optInt("zoomLevel"));
        if (json.has("storeGroups")) {
            JSONArray groups = json.optJSONArray("storeGroups");
            int length = groups.length();
            for (int i = 0; i < length; i++) {
                // getJSONObject throws JSONException on any non-object group or shop element,
                // which aborts the whole parse.
                JSONObject group = groups.getJSONObject(i);
                // The group name is read once per group and copied onto every shop in it. A group
                // without "items" adds no shops.
                String groupName = group.optString("groupName");
                if (group.has("items")) {
                    JSONArray items = group.optJSONArray("items");
                    int itemCount = items.length();
                    for (int j = 0; j < itemCount; j++) {
                        JSONObject shopJson = items.getJSONObject(j);
                        ZTEntity shop = new ZTEntity();
                        shop.setId(shopJson.optInt("id"));
                        shop.setName(shopJson.optString("name"));
                        shop.setGroupName(groupName);
                        shop.setAddress(shopJson.optString("address"));
                        shop.setPhone(shopJson.optString("phone"));
                        shop.setTip(shopJson.optString("tip"));
                        shopListResp.addShop(shop);
                    }
                }
            }
        }
        return shopListResp;
    }
}

/*
 * Parses shop item comments into two lists, taken from the "current" and "other" sections, each an
 * object with a title and an items array. parseItem builds every comment, which is then tagged
 * with type 0 for current or 1 for other and given its section's title. Only the current section
 * also supplies countAll and countPhoto. An absent section key leaves its list unset, while a
 * present section without items yields an empty list.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ShopItemCommentsResp;
import com.telvito.birthdayplus.entity.ShopItemVerbalizeEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopItemCommentsParser extends ResponseParser<ShopItemCommentsResp> {

    /**
     * Reads one comment object field by field with opt accessors, so absent fields take library
     * defaults; type and title are left for the caller to set.
     */
    private ShopItemVerbalizeEntity parseItem(JSONObject jo) {
        ShopItemVerbalizeEntity item = new ShopItemVerbalizeEntity();
        item.setId(jo.optString("id"));
        item.setContent(jo.optString("content"));
        item.setAddBy(jo.optString("addBy"));
        item.setAddOn(jo.optString("addOn"));
        item.setResponse(jo.optString("response"));
        item.setRate(jo.optString("rate"));
        item.setAvatar(jo.optString("avatar"));
        item.setInfo(jo.optString("info"));
        item.setSkuDescription(jo.optString("skuDescription"));
        item.setCityName(jo.optString("cityName"));
        item.setCityId(jo.optInt("cityId"));
        item.setGoodsId(jo.optInt("goodsId"));
        // Photos are read only when the key exists. Any element that getString rejects is logged
        // and skipped, so the photo list can be shorter than the array.
        if (jo.has("photos")) {
            ArrayList<String> photos = new ArrayList<>();
            JSONArray arr = jo.optJSONArray("photos");
            for (int i = 0, arrLen = arr.length(); i < arrLen; i++) {
                try {
                    photos.add(arr.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            item.setPhotos(photos);
        }
        return item;
    }

    @Override
    public ShopItemCommentsResp parse(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        ShopItemCommentsResp entity = new ShopItemCommentsResp();
        if (root.has("current")) {
            ArrayList<ShopItemVerbalizeEntity> items = new ArrayList<>();
            JSONObject currentJO = root.optJSONObject("current");
            // The section title is copied onto every comment in this section.
            String title = currentJO.optString("title");
            JSONObject countJO = currentJO.optJSONObject("count");
            // Counts are set only from the current section's "count" object; the other section has
            // none.
            if (countJO != null) {
                entity.setCountAll(countJO.optInt("countAll"));
                entity.setCountPhoto(countJO.optInt("countPhoto"));
            }
            if (currentJO.has("items")) {
                JSONArray arr = currentJO.optJSONArray("items");
                for (int i = 0; i < arr.length(); i++) {
                    ShopItemVerbalizeEntity item = parseItem(arr.optJSONObject(i));
                    // Type 0 marks a comment from the current section, matched by type 1 in the
                    // other section below.
                    item.setType(0);
                    item.setTitle(title);
                    items.add(item);
                }
            }
            // Set even when there is no items key, giving an empty list.
            entity.setCurrentItems(items);
        }

        if (root.has("other")) {
            ArrayList<ShopItemVerbalizeEntity> items = new ArrayList<>();
            JSONObject currentJO = root.optJSONObject("other");
            String title = currentJO.optString("title");
            if (currentJO.has("items")) {
                JSONArray arr = currentJO.optJSONArray("items");
                for (int i = 0; i < arr.length(); i++) {
                    ShopItemVerbalizeEntity item = parseItem(arr.optJSONObject(i));
                    item.setType(1);
                    item.setTitle(title);
                    items.add(item);
                }
            }
            // The other section's list is set under the same rules as the current one, without
            // counts.
            entity.setOtherItems(items);
        }
        return entity;
    }
}

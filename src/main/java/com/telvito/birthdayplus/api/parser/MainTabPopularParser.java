/*
 * Parses an "items" array into a MainTabPopularResp of ShopListItemEntity entries for a shop list,
 * including each entry's cover image URLs. When "items" is missing or not an array, the response
 * holds only the title.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.MainTabPopularResp;
import com.telvito.birthdayplus.entity.ShopListItemEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabPopularParser extends ResponseParser<MainTabPopularResp> {
    @Override
    public MainTabPopularResp parse(String response) throws JSONException {
        JSONObject obj = new JSONObject(response);
        JSONArray items = obj.optJSONArray("items");
        MainTabPopularResp r = new MainTabPopularResp();
        // The title is the whole raw response string, not a field read from it.
        r.setTitle(response);
        if (items != null) {
            ArrayList<ShopListItemEntity> l = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                ShopListItemEntity s = new ShopListItemEntity();
                JSONObject t = items.optJSONObject(i);
                s.setId(t.optInt("id"));
                s.setTitle(t.optString("title"));
                s.setBannerNotBorderImg(t.optString("bannerNotBorderImg"));
                s.setUri(t.optString("uri"));
                // isNew is true only for the value 1; any other number, or a missing key, gives
                // false.
                s.setIsNew(t.optInt("isNew") == 1);
                s.setLeftIcon(t.optString("leftIcon"));
                s.setLeftWords(t.optString("leftWords"));
                s.setLeftWordsColor(t.optString("leftWordsColor"));
                s.setRightIcon(t.optString("rightIcon"));
                s.setRightWords(t.optString("rightWords"));
                s.setRightWordsColor(t.optString("rightWordsColor"));
                // Cover images are set only when coverImages is an array, and they keep their
                // array order.
                JSONArray imgs = t.optJSONArray("coverImages");
                if (imgs != null) {
                    ArrayList<String> a = new ArrayList<>();
                    for (int j = 0; j < imgs.length(); j++) {
                        a.add(imgs.optString(j));
                    }
                    s.setCoverImages(a);
                }
                l.add(s);
            }
            r.setItems(l);
        }
        return r;
    }
}

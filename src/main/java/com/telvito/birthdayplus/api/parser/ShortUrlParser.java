/*
 * Parses a short-URL conversion response: each element of "results" becomes a ShortUrlItem pairing
 * the long and short URL with that entry's error number, message and code.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ShortUrlResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.ShortUrlItem;

public class ShortUrlParser extends ResponseParser<ShortUrlResp> {
    @Override
    public ShortUrlResp parse(String data) throws JSONException {
        ShortUrlResp result = new ShortUrlResp();
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject.has("results")) {
            JSONArray array = jsonObject.optJSONArray("results");
            // An absent or empty "results" array leaves the URL list unset.
            if (array != null && array.length() > 0) {
                ArrayList<ShortUrlItem> itemsArrayList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.optJSONObject(i);
                    ShortUrlItem shortUrlItem = new ShortUrlItem();
                    // Entries stay in array order, so the i-th item matches the i-th result.
                    shortUrlItem.setLongUrl(jo.optString("long_url"));
                    shortUrlItem.setShortUrl(jo.optString("short_url"));
                    // errNo is read as a string, so a numeric 0 comes back as "0" and a missing
                    // one as "".
                    shortUrlItem.setErrNo(jo.optString("errNo"));
                    shortUrlItem.setErrMsg(jo.optString("errMsg"));
                    shortUrlItem.setCode(jo.optString("code"));
                    itemsArrayList.add(shortUrlItem);
                }
                result.setUrls(itemsArrayList);
            }
        }

        return result;
    }
}

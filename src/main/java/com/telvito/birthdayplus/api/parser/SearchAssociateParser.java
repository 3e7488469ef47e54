/*
 * Turns a JSON "items" array into a SearchAssociateResp list of SearchAssociateEntity suggestions,
 * one per entry, in array order. Missing fields read as "".
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.SearchAssociateResp;
import com.telvito.birthdayplus.entity.SearchAssociateEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAssociateParser extends ResponseParser<SearchAssociateResp> {

    @Override
    public SearchAssociateResp parse(String data) throws JSONException {
        SearchAssociateResp resp = new SearchAssociateResp();

        JSONObject json = new JSONObject(data);
        // An absent, non-array or empty "items" leaves setAssociates uncalled.
        if (json.has("items")) {
            JSONArray arr = json.optJSONArray("items");
            if (arr != null && arr.length() > 0) {
                ArrayList<SearchAssociateEntity> items = new ArrayList<SearchAssociateEntity>();
                for (int i = 0; i < arr.length(); i++) {
                    SearchAssociateEntity bizEntity = new SearchAssociateEntity();
                    JSONObject obj = arr.optJSONObject(i);
                    // The JSON keys differ from the entity fields: "uri" fills the url, "word" the
                    // title and "keyword" the subtitle.
                    bizEntity.setUrl(obj.optString("uri"));
                    bizEntity.setTitle(obj.optString("word"));
                    bizEntity.setIcon(obj.optString("icon"));
                    bizEntity.setSubtitle(obj.optString("keyword"));
                    items.add(bizEntity);
                }
                resp.setAssociates(items);
            }
        }

        return resp;
    }
}

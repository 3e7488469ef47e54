/*
 * Parses search landing data into a SearchV2Resp. An optional tips object becomes a LabeledValue,
 * and each entry of "cates" becomes a SearchCate carrying its own list of hot words. The two
 * sections are independent, and either may be absent without affecting the other.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.SearchV2Resp;
import com.telvito.birthdayplus.entity.SearchCate;
import com.telvito.birthdayplus.entity.SearchHotWordV2Entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.LabeledValue;

public class SearchV2Parser extends ResponseParser<SearchV2Resp> {
    @Override
    public SearchV2Resp parse(String data) throws JSONException {
        SearchV2Resp resp = new SearchV2Resp();
        JSONObject root = new JSONObject(data);
        if (root.has("tips")) {
            JSONObject tips = root.optJSONObject("tips");
            LabeledValue tip = new LabeledValue();
            // The tip's label holds the "keyword" text and its value holds the "placeholder" text.
            tip.setLabel(tips.optString("keyword"));
            tip.setValue(tips.optString("placeholder"));
            resp.setTips(tip);
        }
        if (root.has("cates")) {
            JSONArray cates = root.optJSONArray("cates");
            if (cates != null && cates.length() > 0) {
                ArrayList<SearchCate> cs = new ArrayList<>();
                for (int i = 0; i < cates.length(); i++) {
                    SearchCate cate = new SearchCate();
                    JSONObject c = cates.optJSONObject(i);
                    cate.setId(c.optInt("id"));
                    // The "line" integer is copied as it is, and nothing here checks its range.
                    cate.setLine(c.optInt("line"));
                    cate.setCate(c.optString("cate"));
                    cate.setLabel(c.optString("label"));
                    JSONArray items = c.optJSONArray("items");
                    // A category with no items is still added to the list, without setItems being
                    // called.
                    if (items != null && items.length() > 0) {
                        ArrayList<SearchHotWordV2Entity> shs = new ArrayList<>();
                        for (int j = 0; j < items.length(); j++) {
                            SearchHotWordV2Entity sh = new SearchHotWordV2Entity();
                            JSONObject shd = items.optJSONObject(j);
                            sh.setLabel(shd.optString("label"));
                            // Color and priority are read as plain ints and are 0 when absent.
                            sh.setColor(shd.optInt("color"));
                            sh.setPriority(shd.optInt("priority"));
                            shs.add(sh);
                        }
                        cate.setItems(shs);
                    }
                    cs.add(cate);
                }
                resp.setCates(cs);
            }
        }
        return resp;
    }
}

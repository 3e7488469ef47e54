/*
 * Parses the "categories" array into an SmsCategoryResp of SMSCategoryEntity entries, each with an
 * id, a name, a color and an optional list of child categories one level deep.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.SMSCategoryEntity;
import com.telvito.birthdayplus.entity.SmsCategoryResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信分类列表解析
 */
public class SmsCategoryParser extends ResponseParser<SmsCategoryResp> {

    @Override
    public SmsCategoryResp parse(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        SmsCategoryResp categoryResp = new SmsCategoryResp();
        JSONArray cats = jsonObject.optJSONArray("categories");
        // A missing, non-array or empty "categories" returns the response without calling
        // setCategories, so the categories keep their default.
        if (cats == null || cats.length() == 0) {
            return categoryResp;
        }
        ArrayList<SMSCategoryEntity> list = new ArrayList<>();
        for (int i = 0; i < cats.length(); i++) {
            SMSCategoryEntity cat = new SMSCategoryEntity();
            JSONObject j = cats.optJSONObject(i);
            // Elements that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (j != null) {
                cat.setName(j.optString("name"));
                cat.setId(j.optInt("id"));
                // color is read as a long, which also holds values above the int range; a missing
                // color reads as 0.
                cat.setColor(j.optLong("color"));
                JSONArray cc = j.optJSONArray("children");
                // Children are set only when "children" is a non-empty array, and no grandchildren
                // are read.
                if (cc != null && cc.length() != 0) {
                    ArrayList<SMSCategoryEntity> cs = new ArrayList<>();
                    for (int k = 0; k < cc.length(); k++) {
                        SMSCategoryEntity ca = new SMSCategoryEntity();
                        JSONObject jj = cc.optJSONObject(k);
                        ca.setId(jj.optInt("id"));
                        ca.setName(jj.optString("name"));
                        ca.setColor(jj.optLong("color"));
                        cs.add(ca);
                    }
                    cat.setChildren(cs);
                }
                list.add(cat);
            }
        }
        categoryResp.setCategories(list);
        return categoryResp;
    }
}

/*
 * Turns a JSON object into a CakeMainHotResp. The top-level title, uri and recommendId go straight
 * onto the response, and each entry of the "items" array becomes one CakeMainHotItem, copied field
 * by field and kept in array order. Every field read uses the opt getters, so a missing key leaves
 * the default for its type (empty string, 0, or NaN for doubles) instead of throwing. The
 * JSONObject constructor throws JSONException when data is not a JSON object.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.CakeMainHotItem;
import com.telvito.birthdayplus.entity.CakeMainHotResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CakeMainHotParser extends ResponseParser<CakeMainHotResp> {

    @Override
    public CakeMainHotResp parse(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        JSONArray arr = obj.optJSONArray("items");
        CakeMainHotResp cakeMainHotResp = new CakeMainHotResp();
        cakeMainHotResp.setTitle(obj.optString("title"));
        cakeMainHotResp.setUri(obj.optString("uri"));
        cakeMainHotResp.setRecommendId(obj.optString("recommendId"));
        // Without an "items" array, setItems is never called, so the response keeps whatever items
        // value it was created with; an empty array gives an empty list instead.
        if (arr != null) {
            ArrayList<CakeMainHotItem> items = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.optJSONObject(i);
                CakeMainHotItem cakeItem = new CakeMainHotItem();
                cakeItem.setId(item.optInt("id"));
                cakeItem.setName(item.optString("name"));
                cakeItem.setLabel1(item.optString("label1"));
                cakeItem.setLabel2(item.optString("label2"));
                cakeItem.setImg(item.optString("img"));
                cakeItem.setImgCover(item.optString("imgCover"));
                cakeItem.setUnitId(item.optString("unitId"));
                // optDouble yields NaN, not 0, when the key is missing or not numeric, so an
                // absent price reaches the item as NaN.
                cakeItem.setOriPrice(item.optDouble("oriPrice"));
                cakeItem.setPrice(item.optDouble("price"));
                cakeItem.setSize(item.optInt("size"));
                cakeItem.setLabel(item.optString("label"));
                cakeItem.setUnit(item.optInt("unit"));
                cakeItem.setInfo(item.optString("info"));
                cakeItem.setBrandId(item.optInt("brandId"));
                cakeItem.setBrandName(item.optString("brandName"));
                cakeItem.setImgCoverLabel(item.optString("imgCoverLabel"));
                cakeItem.setImgCoverLabelColor(item.optInt("imgCoverLabelColor"));
                cakeItem.setInfo1(item.optString("info1"));
                cakeItem.setInfo2(item.optString("info2"));
                cakeItem.setUri(item.optString("uri"));
                cakeItem.setR(item.optString("r"));
                cakeItem.setTitle(item.optString("title"));
                cakeItem.setBrief(item.optString("brief"));
                cakeItem.setSaleLabel(item.optString("saleLabel"));
                cakeItem.setFavoCnt(item.optInt("favoCnt"));
                // The JSON key here is "isFine"; its int value is passed on unchanged, with no
                // conversion to boolean.
                cakeItem.setFine(item.optInt("isFine"));
                cakeItem.setCommentNum(item.optInt("commentNum"));
                cakeItem.setFastShipping(item.optInt("fastShipping"));
                items.add(cakeItem);
            }
            cakeMainHotResp.setItems(items);
        }

        return cakeMainHotResp;
    }
}

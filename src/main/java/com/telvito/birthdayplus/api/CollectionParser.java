package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.CollectionEntity;
import com.telvito.birthdayplus.entity.CollectionEntityResp;
import com.telvito.birthdayplus.entity.ShopListItemEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses collections from "items". A missing or empty array yields an empty list rather than null.
 */
public class CollectionParser extends ResponseParser<CollectionEntityResp> {

    private ArrayList<ShopListItemEntity> parseProducts(JSONArray array) {
        ArrayList<ShopListItemEntity> products = new ArrayList<ShopListItemEntity>();
        // Returning early keeps the result non-null for missing input.
        if (array == null || array.length() <= 0) {
            return products;
        }
        for (int i = 0; i < array.length(); i++) {
            ShopListItemEntity o = new ShopListItemEntity();
            JSONObject obj = array.optJSONObject(i);
            o.setId(obj.optInt("id"));
            o.setImg(obj.optString("img"));
            o.setImgCover(obj.optString("imgCover"));
            o.setName(obj.optString("name"));
            o.setTitle(obj.optString("title"));
            o.setKeyword(obj.optString("keyword"));
            o.setLabel(obj.optString("label"));
            o.setInfo(obj.optString("info"));
            o.setUnitId(obj.optString("unitId"));
            o.setImgCoverLabel(obj.optString("imgCoverLabel"));
            o.setImgCoverLabelColor(obj.optInt("imgCoverLabelColor"));
            o.setInfo1(obj.optString("info1"));
            o.setInfo2(obj.optString("info2"));
            o.setUri(obj.optString("uri"));
            o.setBrandName(obj.optString("brandName"));
            // oriPrice is set only when the key is present, so the entity keeps its own default
            // otherwise. A missing price gives NaN through optDouble.
            if (obj.has("oriPrice")) {
                o.setOriPrice(obj.optDouble("oriPrice"));
            }
            o.setPrice(obj.optDouble("price"));
            o.setR(obj.optString("r"));
            products.add(o);
        }
        return products;
    }

    private ArrayList<CollectionEntity> parseCollections(JSONArray array) {
        ArrayList<CollectionEntity> ar = new ArrayList<CollectionEntity>();
        if (array == null || array.length() <= 0) {
            return ar;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            CollectionEntity e = new CollectionEntity();
            e.setTitle(obj.optString("title"));
            e.setImage(obj.optString("image"));
            e.setLabel(obj.optString("label"));
            e.setUri(obj.optString("uri"));
            e.setBannerNotBorderImg(obj.optString("bannerNotBorderImg"));
            e.setId(obj.optString("id"));
            e.setLeftIcon(obj.optString("leftIcon"));
            e.setLeftWords(obj.optString("leftWords"));
            e.setLeftWordsColor(obj.optString("leftWordsColor"));
            e.setRightIcon(obj.optString("rightIcon"));
            e.setRightWords(obj.optString("rightWords"));
            e.setRightWordsColor(obj.optString("rightWordsColor"));
            // Products are set only when the key exists. When the key holds a non-array,
            // parseProducts receives null and an empty list results.
            if (obj.has("products")) {
                e.setProducts(parseProducts(obj.optJSONArray("products")));
            }
            ar.add(e);
        }
        return ar;
    }

    @Override
    public CollectionEntityResp parse(String json) throws JSONException {
        CollectionEntityResp resp = new CollectionEntityResp();
        JSONObject obj = new JSONObject(json);
        JSONArray array = obj.optJSONArray("items");
        resp.setItems(parseCollections(array));
        return resp;
    }

}

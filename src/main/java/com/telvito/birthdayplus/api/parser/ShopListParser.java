/*
 * Maps the "items" array of a JSON body into ShopListItemEntity objects, one per element in order,
 * and stores them on a ShopListEntity. A missing or non-array "items" leaves the list unset, while
 * an empty array sets an empty list.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ShopListEntity;
import com.telvito.birthdayplus.entity.ShopListItemEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListParser extends ResponseParser<ShopListEntity> {

    @Override
    public ShopListEntity parse(String src) throws JSONException {
        JSONObject o = new JSONObject(src);
        ShopListEntity r = new ShopListEntity();
        JSONArray shops = o.optJSONArray("items");
        if (shops != null) {
            ArrayList<ShopListItemEntity> entityList = new ArrayList<>();
            // The length is read once before the loop, since the array is not changed inside it.
            for (int i = 0, length = shops.length(); i < length; i++) {
                ShopListItemEntity entity = new ShopListItemEntity();
                JSONObject shop = shops.optJSONObject(i);
                entity.setId(shop.optInt("id"));
                entity.setFromType(shop.optInt("fromType"));
                entity.setImg(shop.optString("img"));
                entity.setName(shop.optString("name"));
                entity.setLabel(shop.optString("label"));
                entity.setUnitId(shop.optString("unitId"));
                entity.setR(shop.optString("r"));
                // oriPrice is set only when the key exists, because optDouble would otherwise
                // supply NaN. price is set unconditionally, so it becomes NaN when missing.
                if (shop.has("oriPrice"))
                    entity.setOriPrice(shop.optDouble("oriPrice"));
                entity.setPrice(shop.optDouble("price"));
                entity.setInfo1(shop.optString("info1"));
                entity.setInfo2(shop.optString("info2"));
                entity.setInfo3(shop.optString("info3"));
                // info3Color is stored as the raw string from the response, with no parsing into a
                // color value.
                entity.setInfo3Color(shop.optString("info3Color"));
                // favoCnt is kept as text, not parsed as a number.
                entity.setFavoCnt(shop.optString("favoCnt"));
                entityList.add(entity);
            }
            r.setItems(entityList);
        }
        return r;
    }

}

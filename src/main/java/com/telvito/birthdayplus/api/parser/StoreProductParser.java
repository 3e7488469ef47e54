/*
 * Reads the "items" array of a JSON object into ShopEntity product entries on a StoreProductResp.
 * Each entry carries images, names, prices, a uri and a sold-out flag.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.StoreProductResp;
import com.telvito.birthdayplus.entity.ShopEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreProductParser extends ResponseParser<StoreProductResp> {

    @Override
    public StoreProductResp parse(String raw) throws JSONException {
        StoreProductResp resp = new StoreProductResp();
        JSONObject jobj = new JSONObject(raw);
        // With "items" present, an empty array yields an empty list; without the key, no items are
        // set.
        if (jobj.has("items")) {
        	JSONArray jarr = jobj.optJSONArray("items");
    		ArrayList<ShopEntity> arr = new ArrayList<ShopEntity>();
    		for (int i = 0; i < jarr.length(); i++) {
    			ShopEntity entity = new ShopEntity();
                JSONObject jo = jarr.optJSONObject(i);
    			// The numeric id is turned into a string: 42 becomes "42", and a missing id
    			// becomes "0".
    			entity.setId(String.valueOf(jo.optInt("id")));
    			entity.setImg(jo.optString("img"));
    			// unitId is read as a string, so a numeric 7 becomes "7".
    			entity.setUnitId(jo.optString("unitId"));
                entity.setImgCover(jo.optString("imgCover"));
    			entity.setName(jo.optString("name"));
    			entity.setTitle(jo.optString("title"));
    			entity.setPrice(jo.optDouble("price"));
    			// price and oriPrice are doubles and become NaN when missing.
    			entity.setOriPrice(jo.optDouble("oriPrice"));
    			entity.setUri(jo.optString("uri"));
    			// soldOut is true only for the integer 1.
    			entity.setSoldOut(jo.optInt("soldOut") == 1);
    			arr.add(entity);
    		}
    		resp.setItems(arr);
        }
        return resp;
    }
}

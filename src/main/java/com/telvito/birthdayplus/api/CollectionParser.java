/*
 * Parses a response object whose "items" array holds collections into a CollectionEntityResp. Each
 * collection has display strings and an optional nested "products" array. parse hands the array to
 * parseCollections, which builds one CollectionEntity per element and passes each products array
 * to parseProducts. Both helpers return a fresh empty list for a null or empty array, so the
 * response always gets a non-null item list.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.CollectionEntity;
import com.telvito.birthdayplus.entity.CollectionEntityResp;
import com.telvito.birthdayplus.entity.ShopListItemEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionParser extends ResponseParser<CollectionEntityResp> {

    /**
     * Maps each element to a ShopListItemEntity, copying strings with optString and numbers with
     * optInt or optDouble, so missing keys take those methods' defaults instead of failing.
     */
    private ArrayList<ShopListItemEntity> parseProducts(JSONArray array) {
        ArrayList<ShopListItemEntity> products = new ArrayList<ShopListItemEntity>();
        if (array == null || array.length() <= 0) {
            return products;
        }
        for (int i = 0; i < array.length(); i++) {
            ShopListItemEntity product = new ShopListItemEntity();
            JSONObject productJson = array.optJSONObject(i);
            product.setId(productJson.optInt("id"));
            product.setImg(productJson.optString("img"));
            product.setImgCover(productJson.optString("imgCover"));
            product.setName(productJson.optString("name"));
            product.setTitle(productJson.optString("title"));
            product.setKeyword(productJson.optString("keyword"));
            product.setLabel(productJson.optString("label"));
            product.setInfo(productJson.optString("info"));
            product.setUnitId(productJson.optString("unitId"));
            product.setImgCoverLabel(productJson.optString("imgCoverLabel"));
            // Read with optInt, so a missing or non-numeric colour becomes 0.
            product.setImgCoverLabelColor(productJson.optInt("imgCoverLabelColor"));
            product.setInfo1(productJson.optString("info1"));
            product.setInfo2(productJson.optString("info2"));
            product.setUri(productJson.optString("uri"));
            product.setBrandName(productJson.optString("brandName"));
            // oriPrice is set only when the key exists, because optDouble returns NaN for a
            // missing key; without the key, the entity keeps its own default. A missing price,
            // read without this check, is stored as NaN.
            if (productJson.has("oriPrice")) {
                product.setOriPrice(productJson.optDouble("oriPrice"));
            }
            product.setPrice(productJson.optDouble("price"));
            product.setR(productJson.optString("r"));
            products.add(product);
        }
        return products;
    }

    private ArrayList<CollectionEntity> parseCollections(JSONArray array) {
        ArrayList<CollectionEntity> collections = new ArrayList<CollectionEntity>();
        if (array == null || array.length() <= 0) {
            return collections;
        }
        // One CollectionEntity is built per element, keeping array order.
        for (int i = 0; i < array.length(); i++) {
            JSONObject collectionJson = array.optJSONObject(i);
            CollectionEntity collection = new CollectionEntity();
            collection.setTitle(collectionJson.optString("title"));
            collection.setImage(collectionJson.optString("image"));
            collection.setLabel(collectionJson.optString("label"));
            collection.setUri(collectionJson.optString("uri"));
            collection.setBannerNotBorderImg(collectionJson.optString("bannerNotBorderImg"));
            // The collection id is kept as a string, while products read their id with optInt.
            collection.setId(collectionJson.optString("id"));
            collection.setLeftIcon(collectionJson.optString("leftIcon"));
            collection.setLeftWords(collectionJson.optString("leftWords"));
            collection.setLeftWordsColor(collectionJson.optString("leftWordsColor"));
            collection.setRightIcon(collectionJson.optString("rightIcon"));
            collection.setRightWords(collectionJson.optString("rightWords"));
            collection.setRightWordsColor(collectionJson.optString("rightWordsColor"));
            // Products are attached only when the key exists. A present key whose value is not an
            // array still sets an empty list, because optJSONArray gives null and parseProducts
            // turns null into an empty list.
            if (collectionJson.has("products")) {
                collection.setProducts(parseProducts(collectionJson.optJSONArray("products")));
            }
            collections.add(collection);
        }
        return collections;
    }

    @Override
    public CollectionEntityResp parse(String json) throws JSONException {
        CollectionEntityResp resp = new CollectionEntityResp();
        JSONObject obj = new JSONObject(json);
        // A missing or non-array "items" gives null here, which parseCollections turns into an
        // empty list.
        JSONArray array = obj.optJSONArray("items");
        resp.setItems(parseCollections(array));
        return resp;
    }

}

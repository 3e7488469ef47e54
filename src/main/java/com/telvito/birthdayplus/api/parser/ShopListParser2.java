/*
 * Converts a shop list response into a ShopListEntity with header fields, tabs, a filter group,
 * product items and banners. Each part comes from its own top-level key and is set only when that
 * key holds the expected JSON type. Banners go through parseAction, which turns a nested "action"
 * object into a ShopAction with its own name-value filters. Product rows go through parseItems.
 * Both helpers are public and work directly on JSON fragments. Integer fields fall back to 0
 * through optInt, and prices are read with optDouble.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ShopAction;
import com.telvito.birthdayplus.entity.ShopActionFilter;
import com.telvito.birthdayplus.entity.ShopFilterValue;
import com.telvito.birthdayplus.entity.ShopListEntity;
import com.telvito.birthdayplus.entity.ShopListFilter;
import com.telvito.birthdayplus.entity.ShopListItemEntity;

import com.telvito.birthdayplus.api.parser.ShopBanner;
import com.telvito.birthdayplus.api.parser.ShopListFilters;
import com.telvito.birthdayplus.api.parser.ShopTab;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListParser2 extends ResponseParser<ShopListEntity> {

    /**
     * Returns null for a null object so the caller can skip attaching an action; any non-null
     * object gives an action, with filters set only when "filters" is an array.
     */
    public ShopAction parseAction(JSONObject jo) {
        if (jo == null) return null;
        ShopAction action = new ShopAction();
        action.setGoodsId(jo.optInt("goodsId"));
        action.setType(jo.optInt("type"));
        action.setUnitId(jo.optInt("unitId"));
        action.setTabName(jo.optString("tabName"));
        action.setTabOrder(jo.optInt("tabOrder"));
        action.setCate(jo.optString("cate"));
        action.setUrl(jo.optString("url"));
        action.setListId(jo.optInt("listId"));
        JSONArray actionFilterArr = jo.optJSONArray("filters");
        if (actionFilterArr != null) {
            ArrayList<ShopActionFilter> shopActionFilterList = new ArrayList<>();
            for (int j = 0; j < actionFilterArr.length(); j++) {
                JSONObject afJo = actionFilterArr.optJSONObject(j);
                ShopActionFilter shopActionFilter = new ShopActionFilter();
                // Each action filter keeps only its name and value strings.
                shopActionFilter.setName(afJo.optString("name"));
                shopActionFilter.setValue(afJo.optString("value"));
                shopActionFilterList.add(shopActionFilter);
            }
            action.setFilters(shopActionFilterList);
        }
        return action;
    }

    @Override
    public ShopListEntity parse(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        ShopListEntity entity = new ShopListEntity();
        // The header fields title, served, servedMsg and showType are read whatever the other
        // sections contain.
        entity.setTitle(root.optString("title"));
        // The tabs array is fetched here but is only used after the header fields are set.
        JSONArray tabsArray = root.optJSONArray("tabs");
        entity.setServed(root.optInt("served"));
        entity.setServedMsg(root.optString("servedMsg"));
        entity.setShowType(root.optInt("showType"));

        if (tabsArray != null) {
            ArrayList<ShopTab> tabs = new ArrayList<>();
            for (int i = 0; i < tabsArray.length(); i++) {
                JSONObject jo = tabsArray.optJSONObject(i);
                ShopTab tab = new ShopTab();
                tab.setLabel(jo.optString("label"));
                tab.setName(jo.optString("name"));
                // sortable is kept as an int, 0 when absent.
                tab.setSortable(jo.optInt("sortable"));
                tabs.add(tab);
            }
            entity.setTabs(tabs);
        }

        // Here "filters" is an object wrapping an "items" array, unlike the action filters above,
        // which are an array directly.
        JSONObject allFilters = root.optJSONObject("filters");
        if (allFilters != null) {
            ShopListFilters filters = new ShopListFilters();
            JSONArray itemsArray = allFilters.optJSONArray("items");
            if (itemsArray != null) {
                ArrayList<ShopListFilter> items = new ArrayList<>();
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject jo = itemsArray.optJSONObject(i);
                    ShopListFilter item = new ShopListFilter();
                    item.setName(jo.optString("name"));
                    item.setLabel(jo.optString("label"));
                    ArrayList<ShopFilterValue> values = new ArrayList<>();
                    // A filter without "values" gets an empty
                    // list.
                    JSONArray valuesArray = jo.optJSONArray("values");
                    for (int j = 0; valuesArray != null && j < valuesArray.length(); j++) {
                        JSONObject val = valuesArray.optJSONObject(j);
                        ShopFilterValue value = new ShopFilterValue();
                        value.setLabel(val.optString("label"));
                        value.setValue(val.optString("value"));
                        values.add(value);
                    }
                    item.setValues(values);
                    items.add(item);
                }
                filters.setItems(items);
            }
            // The filters object is attached even when it has no items array, leaving its items
            // unset.
            entity.setFilters(filters);
        }

        JSONArray itemsArray = root.optJSONArray("items");
        if (itemsArray != null) {
            // Product rows are delegated to parseItems, which other callers can also use on a bare
            // items array.
            ArrayList<ShopListItemEntity> items = parseItems(itemsArray);
            entity.setItems(items);
        }

        JSONArray bannersArray = root.optJSONArray("banners");
        if (bannersArray != null) {
            ArrayList<ShopBanner> banners = new ArrayList<>();
            for (int i = 0; i < bannersArray.length(); i++) {
                JSONObject jo = bannersArray.optJSONObject(i);
                ShopBanner banner = new ShopBanner();
                banner.setId(jo.optInt("id"));
                banner.setImg(jo.optString("img"));
                JSONObject actJoObj = jo.optJSONObject("action");
                // The action is null only when "action" is missing or not an object; the banner
                // then keeps no action but is still added.
                ShopAction action = parseAction(actJoObj);
                if (action != null) {
                    banner.setAction(action);
                }
                banners.add(banner);
            }
            entity.setBanners(banners);
        }
        return entity;
    }

    /**
     * Builds one ShopListItemEntity per array element, keeping the array order.
     */
    public ArrayList<ShopListItemEntity> parseItems(JSONArray itemsArray) {
        ArrayList<ShopListItemEntity> items = new ArrayList<>();
        ShopListItemEntity item;
        for (int i = 0; i < itemsArray.length(); i++) {
            item = new ShopListItemEntity();
            JSONObject jo = itemsArray.optJSONObject(i);
            item.setId(jo.optInt("id"));
            item.setImg(jo.optString("img"));
            item.setImgCover(jo.optString("imgCover"));
            item.setName(jo.optString("name"));
            item.setTitle(jo.optString("title"));
            item.setKeyword(jo.optString("keyword"));
            item.setLabel(jo.optString("label"));
            item.setInfo(jo.optString("info"));
            // unitId is read as a string here, whereas parseAction reads unitId with optInt.
            item.setUnitId(jo.optString("unitId"));
            item.setImgCoverLabel(jo.optString("imgCoverLabel"));
            // The cover label colour is read as an int, 0 when absent.
            item.setImgCoverLabelColor(jo.optInt("imgCoverLabelColor"));
            item.setInfo1(jo.optString("info1"));
            item.setInfo2(jo.optString("info2"));
            item.setUri(jo.optString("uri"));
            item.setBrief(jo.optString("brief"));
            item.setBrandName(jo.optString("brandName"));

            // configDatas is set only for a non-empty array. Each element adds its
            // titleBefore.trackId, and elements without a titleBefore object add nothing; for
            // example, three entries with one titleBefore give a one-element list.
            JSONArray configJoArr = jo.optJSONArray("configDatas");
            if (configJoArr != null && configJoArr.length() > 0) {
                ArrayList<String> configDatas = new ArrayList<>();
                for (int k = 0; k < configJoArr.length(); k++) {
                    JSONObject params = configJoArr.optJSONObject(k);
                    JSONObject tbJo = params.optJSONObject("titleBefore");
                    if (tbJo != null) {
                        configDatas.add(tbJo.optString("trackId"));
                    }
                }
                item.setConfigDatas(configDatas);
            }

            // oriPrice is set only when the key exists, so otherwise the entity keeps its own
            // default. price is always set, and optDouble gives NaN when it is missing.
            if (jo.has("oriPrice")) {
                item.setOriPrice(jo.optDouble("oriPrice"));
            }
            item.setPrice(jo.optDouble("price"));
            // The "r" field is copied as a string, unchanged.
            item.setR(jo.optString("r"));
            items.add(item);
        }
        return items;
    }
}

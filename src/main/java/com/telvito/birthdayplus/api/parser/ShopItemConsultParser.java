/*
 * Parses a top-level JSON array of consultation entries into ShopItemConsultItem objects held by
 * one entity.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ShopItemConsultEntity;
import com.telvito.birthdayplus.entity.ShopItemConsultItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品咨询
 * 
 */
public class ShopItemConsultParser extends ResponseParser<ShopItemConsultEntity> {

	@Override
	public ShopItemConsultEntity parse(String string) throws JSONException {
		ShopItemConsultEntity entity = new ShopItemConsultEntity();
		JSONArray arr = new JSONArray(string);
		ArrayList<ShopItemConsultItem> items = new ArrayList<ShopItemConsultItem>();
		for (int i = 0; i < arr.length(); i++) {
			// getJSONObject throws JSONException on a non-object element, and that aborts the
			// parse.
			JSONObject temp = arr.getJSONObject(i);
			ShopItemConsultItem item = new ShopItemConsultItem();
			// id becomes rank, addOn becomes hint, addBy becomes label, response becomes title and
			// responseOn becomes note.
			item.setRank(temp.optInt("id"));
			item.setContent(temp.optString("content"));
			item.setHint(temp.optString("addOn"));
			item.setLabel(temp.optString("addBy"));
			item.setTitle(temp.optString("response"));
			item.setNote(temp.optString("responseOn"));
			items.add(item);
		}
		// An empty array still sets an empty list.
		entity.setItems(items);
		return entity;
	}
}

/*
 * Builds a SplashEntity from a JSON object with two optional parts. The "recommend" block holds
 * display fields and may contain a nested action. The "famous" block describes a person, including
 * birth date fields. parse hands the nested objects to the public helpers parseShopAction and
 * parseFamousMan, which take already parsed JSONObjects. Either part is left unset when its key is
 * missing or does not hold an object.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.FamousMan;
import com.telvito.birthdayplus.entity.ShopAction;
import com.telvito.birthdayplus.entity.ShopActionFilter;
import com.telvito.birthdayplus.entity.SplashEntity;
import com.telvito.birthdayplus.entity.SplashRecommendEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashParser extends ResponseParser<SplashEntity> {
	
	/**
	 * Copies every field of a person object, using 0 for missing ints and "" for missing strings.
	 * It always returns a new object, and famousJson must be non-null.
	 */
	public FamousMan parseFamousMan(JSONObject famousJson) {
		FamousMan entity = new FamousMan();
		entity.setId(famousJson.optInt("id"));
		entity.setName(famousJson.optString("name"));
		entity.setGender(famousJson.optInt("gender"));
		entity.setDescription(famousJson.optString("description"));
		// The birth date arrives as three separate ints plus a birth_is_lunar value, all copied as
		// they are.
		entity.setBirthYear(famousJson.optInt("birth_y"));
		entity.setBirthMonth(famousJson.optInt("birth_m"));
		entity.setBirthDay(famousJson.optInt("birth_d"));
		entity.setBirthIsLunar(famousJson.optInt("birth_is_lunar"));
		entity.setFame(famousJson.optInt("fame"));
		entity.setPush(famousJson.optInt("push"));
		entity.setPic(famousJson.optString("pic"));
		entity.setPicBrief(famousJson.optString("picbrief"));
		entity.setWish(famousJson.optString("wish"));
		entity.setWeiboId(famousJson.optString("weiboid"));
		entity.setWeiboType(famousJson.optInt("weibotype"));
		entity.setForwardId(famousJson.optString("forwardid"));
		entity.setAvatar(famousJson.optString("avatar"));
		
		return entity;
	}
	
	/**
	 * A null input is accepted here and gives null.
	 */
	public ShopAction parseShopAction(JSONObject jo) {
		if (jo == null) return null;
		
		ShopAction action = new ShopAction();
		action.setGoodsId(jo.optInt("goodsId"));
		action.setType(jo.optInt("type"));
		action.setUnitId(jo.optInt("unitId"));
		action.setTabName(jo.optString("tabName"));
		action.setTabOrder(jo.optInt("tabOrder"));
		action.setCate(jo.optString("cate"));
		action.setUrl(jo.optString("url"));
		
		// Filters are set only when present; each element becomes a name/value pair of strings, in
		// array order.
		JSONArray filtersArray = jo.optJSONArray("filters");
		if (filtersArray != null) {
			ArrayList<ShopActionFilter> itemFilter = new ArrayList<ShopActionFilter>();
			for (int i = 0; i < filtersArray.length(); i++) {
				JSONObject filterJson = filtersArray.optJSONObject(i);
				ShopActionFilter filter = new ShopActionFilter();
				filter.setName(filterJson.optString("name"));
				filter.setValue(filterJson.optString("value"));
				itemFilter.add(filter);
			}
			action.setFilters(itemFilter);
		}
		return action;
	}

	@Override
	public SplashEntity parse(String raw) throws JSONException {
		JSONObject jo = new JSONObject(raw);
		SplashEntity entity = new SplashEntity();
		JSONObject recommendJson = jo.optJSONObject("recommend");
		if (recommendJson != null) {
			SplashRecommendEntity recommend = new SplashRecommendEntity();
			recommend.setTitle(recommendJson.optString("title"));
			recommend.setSubTitle(recommendJson.optString("subTitle"));
			recommend.setImg(recommendJson.optString("img"));
			recommend.setName(recommendJson.optString("name"));
			recommend.setLabel1(recommendJson.optString("label1"));
			recommend.setLabel2(recommendJson.optString("label2"));
			recommend.setUri(recommendJson.optString("uri"));
			recommend.setTimes(recommendJson.optInt("times"));
			// duration falls back to 3 when the key is missing or not a number, whereas the other
			// ints here fall back to 0.
			recommend.setDuration(recommendJson.optInt("duration", 3));
			recommend.setId(recommendJson.optString("id"));
			// Both ratios are doubles, so a missing one becomes NaN rather than 0.
			recommend.setImgRatio(recommendJson.optDouble("img_ratio"));
			recommend.setWidthRatio(recommendJson.optDouble("width_ratio"));
			
			JSONObject actionJson = recommendJson.optJSONObject("action");
			// The action is parsed only when it is an object, so this call always passes a
			// non-null object.
			if (actionJson != null) {
				ShopAction action = parseShopAction(actionJson);
				recommend.setAction(action);
			}
			entity.setRecommend(recommend);
		}
		
		JSONObject famouses = jo.optJSONObject("famous");
		// "famous" must hold an object; an array in its place is ignored.
		if (famouses != null) {
			FamousMan fm = parseFamousMan(famouses);
			if (fm != null) {
				entity.setFamous(fm);
			}
			
		}
		return entity;

	}
	
}

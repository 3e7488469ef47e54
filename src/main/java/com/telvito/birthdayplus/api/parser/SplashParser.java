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

/**
 * Builds the splash entity from an optional "recommend" block and an optional "famous" block.
 */
public class SplashParser extends ResponseParser<SplashEntity> {
	
	public FamousMan parseFamousMan(JSONObject jo2) {
		FamousMan entity = new FamousMan();
		entity.setId(jo2.optInt("id"));
		entity.setName(jo2.optString("name"));
		entity.setGender(jo2.optInt("gender"));
		entity.setDescription(jo2.optString("description"));
		entity.setBirthYear(jo2.optInt("birth_y"));
		entity.setBirthMonth(jo2.optInt("birth_m"));
		entity.setBirthDay(jo2.optInt("birth_d"));
		entity.setBirthIsLunar(jo2.optInt("birth_is_lunar"));
		entity.setFame(jo2.optInt("fame"));
		entity.setPush(jo2.optInt("push"));
		entity.setPic(jo2.optString("pic"));
		entity.setPicBrief(jo2.optString("picbrief"));
		entity.setWish(jo2.optString("wish"));
		entity.setWeiboId(jo2.optString("weiboid"));
		entity.setWeiboType(jo2.optInt("weibotype"));
		entity.setForwardId(jo2.optString("forwardid"));
		entity.setAvatar(jo2.optString("avatar"));
		
		return entity;
	}
	
	public ShopAction parseShopAction(JSONObject jo) {
		// Returns null for a null object, so callers may pass an optJSONObject result directly.
		if (jo == null) return null;
		
		ShopAction action = new ShopAction();
		action.setGoodsId(jo.optInt("goodsId"));
		action.setType(jo.optInt("type"));
		action.setUnitId(jo.optInt("unitId"));
		action.setTabName(jo.optString("tabName"));
		action.setTabOrder(jo.optInt("tabOrder"));
		action.setCate(jo.optString("cate"));
		action.setUrl(jo.optString("url"));
		
		JSONArray jarr2 = jo.optJSONArray("filters");
		// An empty "filters" array still sets an empty list; only a missing array leaves filters
		// unset.
		if (jarr2 != null) {
			ArrayList<ShopActionFilter> itemFilter = new ArrayList<ShopActionFilter>();
			for (int i = 0; i < jarr2.length(); i++) {
				JSONObject jo2 = jarr2.optJSONObject(i);
				ShopActionFilter filter = new ShopActionFilter();
				filter.setName(jo2.optString("name"));
				filter.setValue(jo2.optString("value"));
				itemFilter.add(filter);
			}
			action.setFilters(itemFilter);
		}
		return action;
	}

	@Override
	public SplashEntity parse(String str) throws JSONException {
		JSONObject jo = new JSONObject(str);
		SplashEntity entity = new SplashEntity();
		JSONObject jo1 = jo.optJSONObject("recommend");
		if (jo1 != null) {
			SplashRecommendEntity entity2 = new SplashRecommendEntity();
			entity2.setTitle(jo1.optString("title"));
			entity2.setSubTitle(jo1.optString("subTitle"));
			entity2.setImg(jo1.optString("img"));
			entity2.setName(jo1.optString("name"));
			entity2.setLabel1(jo1.optString("label1"));
			entity2.setLabel2(jo1.optString("label2"));
			entity2.setUri(jo1.optString("uri"));
			entity2.setTimes(jo1.optInt("times"));
			// Duration defaults to 3 when the key is absent or not numeric.
			entity2.setDuration(jo1.optInt("duration", 3));
			entity2.setId(jo1.optString("id"));
			// optDouble yields NaN for a missing ratio, not 0, so callers should check before
			// using it in size math.
			entity2.setImgRatio(jo1.optDouble("img_ratio"));
			entity2.setWidthRatio(jo1.optDouble("width_ratio"));
			
			JSONObject jo2 = jo1.optJSONObject("action");
			if (jo2 != null) {
				ShopAction action = parseShopAction(jo2);
				entity2.setAction(action);
			}
			entity.setRecommend(entity2);
		}
		
		JSONObject famouses = jo.optJSONObject("famous");
		if (famouses != null) {
			FamousMan fm = parseFamousMan(famouses);
			// parseFamousMan always returns a new object, so this check never skips the setter.
			if (fm != null) {
				entity.setFamous(fm);
			}
			
		}
		return entity;

	}
	
}

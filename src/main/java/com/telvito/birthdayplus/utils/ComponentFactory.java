/*
 * Builds one home-screen component from its JSON description. The string in the "class" field
 * picks the concrete HomeComponent type, and that type's constructor receives the same JSON and
 * activity.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;

import com.telvito.birthdayplus.homeComponents.AdListComponents;
import com.telvito.birthdayplus.homeComponents.AdComponents;
import com.telvito.birthdayplus.homeComponents.CubeComponents;
import com.telvito.birthdayplus.homeComponents.GridComponents;
import com.telvito.birthdayplus.homeComponents.HomeComponent;
import com.telvito.birthdayplus.homeComponents.HomeHeaderComponent;
import com.telvito.birthdayplus.homeComponents.HomeStrategyComponent;
import com.telvito.birthdayplus.homeComponents.ProductListComponents;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.homeComponents.StrategyListComponent;
import com.telvito.birthdayplus.homeComponents.TimeProductListComponents;

import org.json.JSONObject;

public class ComponentFactory {
    public static HomeComponent createComponent(JSONObject jsonObject, Activity activity, int i) {
        if (jsonObject == null) {
            return null;
        }
        // A missing "class" key becomes "", which matches no case and falls through to null.
        String classX = jsonObject.optString("class", "");
        // Matching is exact and case-sensitive, so "Ad" or " ad" yields null.
        if ("ad".equals(classX)) {
            return new AdComponents(jsonObject, activity);
        } else if ("adList".equals(classX)) {
            return new AdListComponents(jsonObject, activity);
        } else if ("cube".equals(classX)) {
            return new CubeComponents(jsonObject, activity);
        } else if ("grid".equals(classX)) {
            return new GridComponents(jsonObject, activity);
        } else if ("productList".equals(classX)) {
            return new ProductListComponents(jsonObject, activity);
        } else if ("slide".equals(classX)) {
            return new SlideComponents(jsonObject, activity);
        } else if ("space".equals(classX)) {
            return new HomeHeaderComponent(jsonObject, activity);
        } else if ("strategy".equals(classX)) {
            return new HomeStrategyComponent(jsonObject, activity);
        } else if ("strategyList".equals(classX)) {
            return new StrategyListComponent(jsonObject, activity);
        } else if ("timedProductList".equals(classX)) {
            return new TimeProductListComponents(jsonObject, activity);
        }
        // Both null input and unknown types give null, so callers must skip null results.
        return null;
    }
}

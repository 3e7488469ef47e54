package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telvito.birthdayplus.api.parser.JsonBeanParser;
import com.telvito.birthdayplus.entity.HomeData;

/**
 * Keeps the last home page response, so the home screen can show it while a new one loads.
 */
public class HomeCache {
    private static final String PREFS = "home_cache";
    private static final String KEY = "home_data";

    public void save(Context context, String json) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, json).apply();
    }

    /** The saved page, or null when there is none or it cannot be read. */
    public HomeData load(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JsonBeanParser<>(HomeData.class).parse(json);
        } catch (Exception e) {
            return null;
        }
    }
}

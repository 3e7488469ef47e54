package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.City;

import java.util.HashSet;
import java.util.Set;

/**
 * Flags and small caches of the newcomer guide and the home screen, kept in the "app_helper"
 * preferences: guide progress, the chosen city, the home tab cache and the server clock offset.
 */
public class AppHelper {
    private static final String NAME = "app_helper";

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : MyApplication.getInstance();
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    // ---- newcomer guide ----

    public static void markFollowGuideShown() {
        prefs(null).edit().putBoolean("follow_guide_shown", true).apply();
    }

    public static void setCareSubmitted(Context context, boolean submitted) {
        prefs(context).edit().putBoolean("care_submitted", submitted).apply();
    }

    /** The ids of the people the user chose to follow in the guide. */
    public static void saveCareIds(Context context, Set<String> ids) {
        prefs(context).edit().putStringSet("care_ids", new HashSet<>(ids)).apply();
    }

    public static void setBirthdayGuideEntered(Context context, boolean entered) {
        prefs(context).edit().putBoolean("birthday_guide_entered", entered).apply();
    }

    /** How many birthdays were added in the guide. */
    public static int getGuideAddCount(Context context) {
        return prefs(context).getInt("guide_add_count", 0);
    }

    public static void setGuideAddCount(Context context, int count) {
        prefs(context).edit().putInt("guide_add_count", count).apply();
    }

    public static boolean isExitPopupShown(Context context) {
        return prefs(context).getBoolean("exit_popup_shown", false);
    }

    public static void setExitPopupShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean("exit_popup_shown", shown).apply();
    }

    // ---- city ----

    /** The chosen city (code and name); code 0 when none was chosen. */
    public static City getCity(Context context) {
        SharedPreferences sp = prefs(context);
        City city = new City();
        city.setCode(sp.getInt("city_code", 0));
        city.setName(sp.getString("city_name", null));
        city.setProvince(sp.getString("city_province", null));
        return city;
    }

    public static City getCurrentCity(Context context) {
        return getCity(context);
    }

    public static void saveCity(Context context, City city) {
        if (city == null) {
            return;
        }
        prefs(context).edit()
                .putInt("city_code", city.getCode())
                .putString("city_name", city.getName())
                .putString("city_province", city.getProvince())
                .apply();
    }

    public static int getIgnoredCityId(Context context) {
        return prefs(context).getInt("ignored_city_id", 0);
    }

    public static void setIgnoredCityId(Context context, int cityId) {
        prefs(context).edit().putInt("ignored_city_id", cityId).apply();
    }

    // ---- home ----

    public static void saveHomeTabsCache(String json) {
        prefs(null).edit().putString("home_tabs", json).apply();
    }

    /** The home tabs JSON saved last, or null. */
    public static String getHomeTabsCache() {
        return prefs(null).getString("home_tabs", null);
    }

    /** The gift whose red dot was last dismissed. */
    public static int getGiftDotId() {
        return prefs(null).getInt("gift_dot_id", 0);
    }

    public static boolean isNominalAgeEnabled(Context context) {
        return PrefUtil.isNominalAge(context);
    }

    /** How many seconds the server clock is ahead of the device; 0 when not known. */
    public static long getServerTimeOffset(Context context) {
        return prefs(context).getLong("server_time_offset", 0);
    }
}

package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvito.birthdayplus.MyApplication;

import app.forum.SnsAccountInfo;

/**
 * Saved user and app state for the live and "add" screens: most of it is AppUtils2 under
 * another name; click counts and the live status are kept in the "preference_utils"
 * preferences.
 */
public class PreferenceUtils {
    private static final String NAME = "preference_utils";

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveUserInfo(Context context, SnsAccountInfo info) {
        AppUtils2.saveUserInfo(context, info);
    }

    public static String getNickname() {
        return AppUtils2.getNickname();
    }

    public static void saveVersionCode(Context context) {
        AppUtils2.saveVersionCode(context);
    }

    /** Counts one more tap on the named entry. */
    public static void addClickEvent(String name) {
        prefs().edit().putInt("click_" + name, getClickEventCount(name) + 1).apply();
    }

    public static int getClickEventCount(String name) {
        return prefs().getInt("click_" + name, 0);
    }

    public static void saveLiveStatus(String status) {
        prefs().edit().putString("live_status", status).apply();
    }
}

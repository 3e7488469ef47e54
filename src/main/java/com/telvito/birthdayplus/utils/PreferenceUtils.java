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

    /** The open-live screen's last choices; an empty one when nothing was saved yet. */
    public static com.telvito.birthdayplus.entity.LiveOpenInfo getLiveOpenInfo(Context context) {
        SharedPreferences sp = prefs();
        com.telvito.birthdayplus.entity.LiveOpenInfo info = new com.telvito.birthdayplus.entity.LiveOpenInfo();
        info.setTagId(sp.getInt("liveOpenTagId", 0));
        info.setTitle(sp.getString("liveOpenTitle", ""));
        info.setCover(sp.getString("liveOpenCover", ""));
        info.setCanVideo(sp.getBoolean("liveOpenCanVideo", false));
        return info;
    }

    public static void saveLiveOpenInfo(Context context, com.telvito.birthdayplus.entity.LiveOpenInfo info) {
        if (info == null) {
            return;
        }
        prefs().edit()
                .putInt("liveOpenTagId", info.getTagId())
                .putString("liveOpenTitle", info.getTitle())
                .putString("liveOpenCover", info.getCover())
                .putBoolean("liveOpenCanVideo", info.isCanVideo())
                .apply();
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

    /** The background tracks downloaded earlier. */
    public static java.util.List<com.telvito.birthdayplus.entity.FileWrap> getCachedBgms() {
        return AppUtils2.getDownloadBgs();
    }

    public static void saveLiveStatus(String status) {
        prefs().edit().putString("live_status", status).apply();
    }
}

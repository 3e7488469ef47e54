package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvito.birthdayplus.MyApplication;

/**
 * Keeps the live room's beauty settings between rooms (SharedPreferences "live_beauty"): whether
 * beauty is on, its level (0..2) and the smooth, whiten and ruddy strengths (0..1).
 */
public class VoiceChangerHelper {

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("live_beauty", Context.MODE_PRIVATE);
    }

    public static void saveBeautySettings(float smooth, float whiten, float ruddy, int level, boolean modeOn) {
        prefs().edit()
                .putFloat("smooth", smooth)
                .putFloat("whiten", whiten)
                .putFloat("ruddy", ruddy)
                .putInt("level", level)
                .putBoolean("modeOn", modeOn)
                .apply();
    }

    public static boolean isBeautyModeOn() {
        return prefs().getBoolean("modeOn", false);
    }

    public static int getBeautyLevel() {
        return prefs().getInt("level", 0);
    }

    public static float getBeautySmooth() {
        return prefs().getFloat("smooth", 0f);
    }

    public static float getBeautyWhiten() {
        return prefs().getFloat("whiten", 0f);
    }

    public static float getBeautyRuddy() {
        return prefs().getFloat("ruddy", 0f);
    }
}

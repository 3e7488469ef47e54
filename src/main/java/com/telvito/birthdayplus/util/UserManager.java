package com.telvito.birthdayplus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.SettingsUtils;

import app.forum.SnsAccountInfo;

/**
 * The signed-in user, the chosen city and a few display settings, read from the stores that
 * keep them (MyApplication, AppPrefs, SettingsUtils) plus the square's own flags.
 */
public class UserManager {

    private static final String TAG = "UserManager";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mySetting", Context.MODE_MULTI_PROCESS);
    }

    // ---- the user ----

    public static SnsAccountInfo getAccount(Context context) {
        return MyApplication.getInstance().getCurrentUser();
    }

    public static SnsAccountInfo getUser(Context context) {
        return MyApplication.getInstance().getCurrentUser();
    }

    public static SnsAccountInfo getSquareUser(Context context) {
        return MyApplication.getInstance().getCurrentUser();
    }

    /**
     * The signed-in user as a birthday entry: the user id and, from the user's own person, the
     * name, avatar and gender.
     */
    public static Birthday getCurrentUser(Context context) {
        Birthday birthday = new Birthday();
        SnsAccountInfo user = getUser(context);
        if (user != null) {
            birthday.setId(user.getUid());
        }
        Person person = AppPrefs.getUserPerson(context);
        if (person != null) {
            birthday.setName(person.getName());
            birthday.setAvatar(person.getAvatar());
            birthday.setGender(person.getGender());
        }
        return birthday;
    }

    public static String getUserId(Context context) {
        return String.valueOf(getUser(context).getUid());
    }

    public static boolean isLoggedIn(Context context) {
        return MyApplication.getInstance().isAccountBound();
    }

    /**
     * Whether the user has set a square nickname: the has_square_info flag of the stored account
     * (the account's nickname itself is not among what is stored).
     */
    public static boolean hasNickname(Context context) {
        SnsAccountInfo user = getUser(context);
        return user != null && user.getHasSquareInfo() == 1;
    }

    public static boolean hasSquareNickname(Context context) {
        return hasNickname(context);
    }

    // ---- city ----

    public static boolean hasCity(Context context) {
        return AppPrefs.hasCity(context);
    }

    public static City getCurrentCity(Context context) {
        CityEntity entity = AppPrefs.getCityInfo(context);
        City city = new City();
        if (entity != null) {
            city.setCode(entity.getCode());
            city.setName(entity.getName());
        }
        return city;
    }

    public static void setCurrentCity(Context context, City city) {
        CityEntity entity = new CityEntity();
        entity.setCode(city.getCode());
        entity.setName(city.getName());
        AppPrefs.saveCity(context, entity);
    }

    // ---- display settings ----

    public static boolean isShowLunar(Context context) {
        return SettingsUtils.isShowLunar(context);
    }

    /** Lunar mode: new birthdays are entered as lunar dates. */
    public static boolean isLunarMode(Context context) {
        return !SettingsUtils.isSolarDefault(context);
    }

    // ---- flags ----

    public static boolean isSquareGuideShown(Context context) {
        return prefs(context).getBoolean("squareGuideShown", false);
    }

    public static void setSquareGuideShown(Context context) {
        prefs(context).edit().putBoolean("squareGuideShown", true).commit();
    }

    /** Whether the user's book has been loaded: the account is signed in and bound. */
    public static boolean isLoaded(Context context) {
        return MyApplication.getInstance().isAccountBound();
    }

    /** True until the guide has been shown once; asking marks it shown. */
    public static boolean shouldShowGuide(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getBoolean("birthdayGuideShown", false)) {
            return false;
        }
        sp.edit().putBoolean("birthdayGuideShown", true).commit();
        return true;
    }

    public static void setSplashShowDate(Context context, String date) {
        prefs(context).edit().putString("splashShowDate", date).commit();
    }

    /** Push registration failed with the given code; it is written to the log. */
    public static void reportError(Context context, int errorCode) {
        Log.w(TAG, "push error " + errorCode);
    }
}

package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.LocationInfo;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings and flags of the home, import and detail screens, kept in the "pref_util"
 * preferences: the chosen city, closed notices and hints, calendar authorisation, the last gift
 * and strategy ids, and the push token.
 */
public class PrefUtil {
    private static final String NAME = "pref_util";

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : MyApplication.getInstance();
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(null);
    }

    // ---- city ----

    /** The saved city; id 0 and no name when none was saved. */
    public static LocationInfo getCity(Context context) {
        SharedPreferences sp = prefs(context);
        LocationInfo info = new LocationInfo();
        info.setCityId(sp.getInt("city_id", 0));
        info.setCityName(sp.getString("city_name", null));
        info.setLatitude(Double.longBitsToDouble(sp.getLong("city_lat", 0)));
        info.setLongitude(Double.longBitsToDouble(sp.getLong("city_lng", 0)));
        return info;
    }

    public static void saveCity(Context context, LocationInfo city) {
        if (city == null) {
            return;
        }
        prefs(context).edit()
                .putInt("city_id", city.getCityId())
                .putString("city_name", city.getCityName())
                .putLong("city_lat", Double.doubleToLongBits(city.getLatitude()))
                .putLong("city_lng", Double.doubleToLongBits(city.getLongitude()))
                .apply();
    }

    /** The located city the user chose not to switch to. */
    public static int getIgnoredCityId(Context context) {
        return prefs(context).getInt("ignored_city_id", 0);
    }

    public static void setIgnoredCityId(Context context, int cityId) {
        prefs(context).edit().putInt("ignored_city_id", cityId).apply();
    }

    // ---- account ----

    /** Signs the user out: the saved session and login are removed. */
    public static void clearSession() {
        AppPrefs.clearAccount(MyApplication.getInstance());
    }

    public static Person getUserProfile(Context context) {
        return AppUtils2.getUserPerson(context);
    }

    public static void savePushToken(Context context, String token) {
        prefs(context).edit().putString("push_token", token).apply();
    }

    // ---- display settings ----

    /** Whether ages are counted the traditional way (one year at birth). */
    public static boolean isNominalAge(Context context) {
        return prefs(context).getBoolean("nominal_age", false);
    }

    // ---- contacts ----

    public static boolean hasContactPermission(Context context) {
        return new ContactsHelper().hasContactsAccess(context);
    }

    public static boolean isContactsEnabled(Context context) {
        return hasContactPermission(context);
    }

    public static boolean isAutoSyncContacts(Context context) {
        return prefs(context).getBoolean("auto_sync_contacts", false);
    }

    public static boolean isRecommendContactBirthday(Context context) {
        return prefs(context).getBoolean("recommend_contact_birthday", false);
    }

    public static void setRecommendContactBirthday(Context context, boolean value) {
        prefs(context).edit().putBoolean("recommend_contact_birthday", value).apply();
    }

    public static ArrayList<String> getAddedContactIds(Context context) {
        Set<String> ids = prefs(context).getStringSet("added_contact_ids", new HashSet<String>());
        return new ArrayList<>(ids);
    }

    public static void setContactHintClicked(Context context, boolean clicked) {
        prefs(context).edit().putBoolean("contact_hint_clicked", clicked).apply();
    }

    /** When the permission hint was last checked, in milliseconds; 0 if never. */
    public static long getPermissionCheckTime(Context context) {
        return prefs(context).getLong("permission_check_time", 0);
    }

    // ---- home notices ----

    public static boolean isFriendRecommendClosed(Context context) {
        return prefs(context).getBoolean("friend_recommend_closed", false);
    }

    public static boolean isNoticeClosed(Context context) {
        return prefs(context).getBoolean("notice_closed", false);
    }

    public static void setNoticeClosed(Context context, boolean closed) {
        prefs(context).edit().putBoolean("notice_closed", closed).apply();
    }

    // ---- calendar ----

    public static boolean isCalendarAuthorized(Context context) {
        return prefs(context).getBoolean("calendar_authorized", false);
    }

    public static void setCalendarAuthorized(Context context, boolean authorized) {
        prefs(context).edit().putBoolean("calendar_authorized", authorized).apply();
    }

    // ---- gifts and strategies ----

    public static int getLastGiftId() {
        return prefs().getInt("last_gift_id", 0);
    }

    public static void setLastGiftId(int giftId) {
        prefs().edit().putInt("last_gift_id", giftId).apply();
    }

    public static int getStrategyActionId(Context context) {
        return prefs(context).getInt("strategy_action_id", 0);
    }

    public static void setStrategyActionId(Context context, int id) {
        prefs(context).edit().putInt("strategy_action_id", id).apply();
    }
}

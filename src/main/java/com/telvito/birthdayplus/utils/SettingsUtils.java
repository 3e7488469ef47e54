package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.SortItem;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SnsEntity;

import java.util.Set;

/**
 * The user's settings and one-time flags. Values AppUtils2 already keeps are read through it;
 * the rest are kept here, in the "mySetting" preferences.
 */
public class SettingsUtils extends AppPrefs {

    private static SharedPreferences sp(Context context) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        return context.getSharedPreferences("mySetting", Context.MODE_MULTI_PROCESS);
    }

    private static boolean get(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    private static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    // ---- the user's own birthday ----

    public static Person getSelfPerson(Context context) {
        return getUserPerson(context);
    }

    public static Person getOwnBirthday(Context context) {
        return getUserPerson(context);
    }

    public static void saveOwnBirthday(Context context, Person person, boolean modified) {
        saveUserPerson(context, person, modified);
    }

    public static boolean isSelfInfoConfirmed(Context context) {
        return get(context, "selfInfoConfirmed", false);
    }

    public static void setSelfInfoConfirmed(Context context, boolean confirmed) {
        put(context, "selfInfoConfirmed", confirmed);
    }

    // ---- city ----

    public static CityEntity getCity(Context context) {
        return getCityInfo(context);
    }

    public static CityEntity getCurrentCity(Context context) {
        return getCityInfo(context);
    }

    // ---- birthdays ----

    /** New birthdays are entered as solar dates unless the user chose lunar. */
    public static boolean isSolarDefault(Context context) {
        return isWheelSolar(context);
    }

    public static boolean isShowLunar(Context context) {
        return get(context, "showLunar", false);
    }

    public static boolean isContactSyncEnabled(Context context) {
        return get(context, "contactSync", false);
    }

    public static boolean isEventEnabled(Context context) {
        return get(context, "eventEnabled", true);
    }

    public static boolean isMotherDayRemind(Context context) {
        return get(context, "motherDayRemind", true);
    }

    public static void setMotherDayRemind(Context context, boolean remind) {
        put(context, "motherDayRemind", remind);
    }

    public static boolean isFatherDayRemind(Context context) {
        return get(context, "fatherDayRemind", true);
    }

    public static void setFatherDayRemind(Context context, boolean remind) {
        put(context, "fatherDayRemind", remind);
    }

    /** Whether the birth-time question was already put for the person with this local id. */
    public static boolean hasAskedBirthTime(Context context, String localId) {
        return get(context, "askedBirthTime_" + localId, false);
    }

    public static void setAskedBirthTime(Context context, String localId, boolean asked) {
        put(context, "askedBirthTime_" + localId, asked);
    }

    public static void setImportMode(Context context, int mode) {
        sp(context).edit().putInt("importMode", mode).commit();
    }

    // ---- notices shown once ----

    public static boolean isSurpriseShown(Context context) {
        return get(context, "surpriseShown", false);
    }

    public static void setSurpriseShown(Context context, boolean shown) {
        put(context, "surpriseShown", shown);
    }

    public static boolean isReminderNoticeShown(Context context) {
        return get(context, "reminderNoticeShown", false);
    }

    public static void setReminderNoticeShown(Context context, boolean shown) {
        put(context, "reminderNoticeShown", shown);
    }

    public static boolean isWelfareDialogShown(Context context) {
        return get(context, "welfareDialogShown", false);
    }

    public static void setWelfareDialogShown(Context context, boolean shown) {
        put(context, "welfareDialogShown", shown);
    }

    /** The free chat minutes the welfare answer grants, as whole minutes. */
    public static void setFreeChatMinutes(Context context, int minutes) {
        sp(context).edit().putInt("freeChatMinutes", minutes).commit();
    }

    /** Whether the tip asking for a phone number when adding a birthday is turned off. */
    public static boolean isPhoneTipDisabled() {
        return get(null, "phoneTipDisabled", false);
    }

    public static void setCloudGuideDone(Context context, boolean done) {
        put(context, "cloudGuideDone", done);
    }

    public static void setCloudServiceOpened(Context context, boolean opened) {
        put(context, "cloudServiceOpened", opened);
    }

    public static void setAlarmShowTime(long time) {
        sp(null).edit().putLong("alarmShowTime", time).commit();
    }

    // ---- account ----

    public static boolean isWechatBound(Context context) {
        return BirthdayUtils.findSnsEntity(SnsEntity.TYPE_ALT) != null;
    }

    public static Set<String> getClosedRecruitUsers() {
        return getRecruitIds();
    }

    /** Records that the signed-in user closed the recruit notice. */
    public static void closeRecruit() {
        addRecruitUser();
    }

    // ---- live features ----

    public static boolean isLiveEnabled() {
        return get(null, "liveEnabled", true);
    }

    public static boolean isLiveBarEnabled() {
        return get(null, "liveBarEnabled", true);
    }

    // ---- sync ----

    /** Milliseconds of the last sync with the server, 0 before the first. */
    public static long getLastSyncTime(Context context) {
        return sp(context).getLong("lastSyncTime", 0L);
    }

    public static void saveLastSyncTime(Context context) {
        sp(context).edit().putLong("lastSyncTime", System.currentTimeMillis()).commit();
    }

    public static void setServerTime(long time) {
        sp(null).edit().putLong("serverTime", time).commit();
    }

    /** The chosen order of the birthday list (a sort type code, -8 the default). */
    public static SortItem getSortSetting(Context context) {
        SortItem item = new SortItem();
        item.setSortType(sp(context).getLong("sortType", -8L));
        return item;
    }

    public static void saveSortSetting(Context context, long sortType) {
        sp(context).edit().putLong("sortType", sortType).commit();
    }

    /** The account whose cloud copy the local birthday book was last synced with. */
    public static void setSyncedUid(int uid) {
        sp(null).edit().putInt("syncedUid", uid).commit();
    }

    public static void setSyncTip(String tip) {
        sp(null).edit().putString("syncTip", tip).commit();
    }

    public static void setSyncing(boolean syncing) {
        put(null, "syncing", syncing);
    }
}

package com.telvito.birthdayplus.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.UploadTokenResp;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.utils.RingtoneUtils.RingtoneItem;

import app.forum.SnsAccountInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The app's SharedPreferences store. Most values are read and written by AppUtils2, which this
 * class extends, so both names reach the same values. The members below are the names only this
 * class's callers use: most hand over to the AppUtils2 member for the same value, the rest keep
 * their own keys in the same files ("data", "mySetting", "UserMsg").
 */
public class AppPrefs extends AppUtils2 {

    private static SharedPreferences prefs(Context context, String name) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    // ---- account ----

    public static SnsAccountInfo getAccountInfo(Context context) {
        return getUserInfo(context);
    }

    public static void saveSnsAccountInfo(Context context, SnsAccountInfo info) {
        saveUserInfo(context, info);
    }

    public static void saveSession(Context context, SnsAccountInfo info) {
        saveUserInfo(context, info);
    }

    public static void saveUser(Context context, Person person, boolean modified) {
        saveUserPerson(context, person, modified);
    }

    public static Person getPerson(Context context) {
        return getUserPerson(context);
    }

    public static void saveLoginToken(Context context, String token, String uid) {
        saveTokenAndUid(context, token, uid);
    }

    public static void clearAccount(Context context) {
        clearLoginInfo(context);
    }

    public static void saveWeixinProfile(Context context, String nickname, String avatar) {
        prefs(context, "UserMsg").edit().putString("weixinNickname", nickname)
                .putString("weixinAvatar", avatar).commit();
    }

    public static String getForunNickName() {
        return getNickname();
    }

    // ---- named values ----

    public static void setStringByName(String name, String value) {
        saveStringByName(name, value);
    }

    public static void putNamedFlag(String name, boolean flag) {
        saveNamedFlag(name, flag);
    }

    // ---- upload tokens ----

    public static UploadTokenResp getUploadToken(Context context, int type) {
        return getUploadTokenByType(context, type);
    }

    public static UploadTokenResp getDefaultUploadToken(Context context) {
        return getWebUploadToken(context);
    }

    public static void saveDefaultUploadToken(Context context, UploadTokenResp resp) {
        saveWebUploadToken(context, resp);
    }

    public static UploadTokenResp getRtcLogUploadToken(Context context) {
        return getLogUploadToken(context);
    }

    public static void saveRtcLogUploadToken(Context context, UploadTokenResp resp) {
        saveLogUploadToken(context, resp);
    }

    public static void clearUploadToken(Context context) {
        clearUploadTokens(context);
    }

    // ---- users shown with a mark ----

    public static List<String> getSupervisedList() {
        return getSuperviseList();
    }

    public static List<String> getVerifiedUids() {
        return getSuperviseList();
    }

    public static List<String> getVerifiedIds() {
        return getSuperviseList();
    }

    public static Set<String> getRecruitClosedIds() {
        return getRecruitIds();
    }

    /** Records that the signed-in user closed the recruit notice. */
    public static void saveRecruitClosed() {
        addRecruitUser();
    }

    public static boolean shouldShowNotice(String id) {
        return isCommunityNoticeNew(id);
    }

    public static void markNoticeClosed(String id) {
        addCommunityNotice(id);
    }

    // ---- city ----

    public static CityEntity getCity(Context context) {
        return getCityInfo(context);
    }

    public static boolean isCityManuallySet(Context context) {
        return hasCity(context);
    }

    // ---- settings ----

    public static int getContentStatus(String name, int defaultValue) {
        return getSubscribeValue(name, defaultValue);
    }

    public static void setContentStatus(String name, int value) {
        setSubscribeValue(name, value);
    }

    public static void setSystemMessage(String text) {
        setSystemMessageText(text);
    }

    public static void setRingtone(Context context, RingtoneItem item) {
        saveSoundSetting(context, item);
    }

    /** Whether the reminder settings reached the server; false marks them for another upload. */
    public static void setSettingsSynced(Context context, boolean synced) {
        setDevicePutResult(context, synced);
    }

    public static void setNoticeSettingSynced(Context context, boolean synced) {
        setDevicePutResult(context, synced);
    }

    public static boolean isNotificationEnabled(Context context) {
        return prefs(context, "mySetting").getBoolean("notificationEnabled", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        prefs(context, "mySetting").edit().putBoolean("notificationEnabled", enabled).commit();
    }

    public static boolean isVibrationEnabled(Context context) {
        return isVibratorOn(context);
    }

    public static void setVibrationEnabled(Context context, boolean enabled) {
        setVibrator(context, enabled);
    }

    public static boolean isSpecialRemindEnabled(Context context) {
        return isSpecialDayOn(context);
    }

    public static void setSpecialRemindEnabled(Context context, boolean enabled) {
        setSpecialDay(context, enabled);
    }

    public static boolean isFortunePushEnabled(Context context) {
        return isDailyForecast(context);
    }

    public static void setFortunePushEnabled(Context context, boolean enabled) {
        setDailyForecast(context, enabled);
    }

    public static boolean isPromotionPushEnabled(Context context) {
        return isPushEnabled(context);
    }

    public static void setPromotionPushEnabled(Context context, boolean enabled) {
        setPushEnabled(context, enabled);
    }

    public static void setPromotionNoticeEnabled(Context context, boolean enabled) {
        setPushEnabled(context, enabled);
    }

    public static boolean isStrategySubscribed(Context context) {
        return isPushStrategyEnabled(context);
    }

    public static void setStrategySubscribed(Context context, boolean enabled) {
        setPushStrategy(context, enabled);
    }

    public static void setStrategyNoticeEnabled(Context context, boolean enabled) {
        setPushStrategy(context, enabled);
    }

    public static boolean isRecommendEnabled(Context context) {
        return isRecommendPop(context);
    }

    public static void setRecommendEnabled(Context context, boolean enabled) {
        setRecommendPop(context, enabled);
    }

    public static int getRemindMinutes(Context context) {
        return getNoticeTime(context);
    }

    public static void setRemindMinutes(Context context, int minutes) {
        setNoticeTime(context, minutes);
    }

    public static int getRemindMode(Context context) {
        return getBirthReminder(context);
    }

    public static void setLastRemindDay(Context context, String date) {
        setAlarmTodayDate(context, date);
    }

    // ---- flags of single pages ----

    /** Once the card entry was tapped, its "hot" mark is no longer shown. */
    /** The background image the count-down card shows; setIntByName(id, i) stores it. */
    public static int getCardIndex(String cardId) {
        return getIntByName(cardId);
    }

    public static void setCardClicked(Context context, boolean clicked) {
        setShowCardHot(context, !clicked);
    }

    public static void markMasterStarted(Context context, String master) {
        setMasterStarted(context, master);
    }

    public static void addAuthQue(String name, String suffix) {
        addAuthQueue(name, suffix);
    }

    public static boolean isMasterConsultGuideShown(Context context) {
        return isMasterConsultGuide(context);
    }

    public static boolean isRememberItemRead(Context context, int id) {
        return prefs(context, "data").getBoolean("rememberRead" + id, false);
    }

    public static void setRememberItemRead(Context context, int id, boolean read) {
        prefs(context, "data").edit().putBoolean("rememberRead" + id, read).commit();
    }

    public static void setBirthWeixinShowTime() {
        setBirthWeixinNeedShowTime();
    }

    public static JSONObject getSplashRecommendTimeDay(Context context) {
        return getSplashRecommendDay(context);
    }

    public static void setNewQuestionCount(Context context, int count) {
        setAskDotCount(context, count);
    }

    public static void putTabCache(String tabId, String value) {
        setTabCache(tabId, value);
    }

    public static void setCntCommunity(String count) {
        setCommunityCount(count);
    }

    public static int getLatestSubscribeDate() {
        return getSubscribeDate();
    }

    public static void updateLatestSubscribeDate() {
        setSubscribeDate();
    }

    // ---- contacts ----

    /** 2 means the contacts are not uploaded; nothing sets another mode yet, so it is 0. */
    public static int getContactUploadMode(Context context) {
        return prefs(context, "mySetting").getInt("contactUploadMode", 0);
    }

    public static boolean hasContactsPermission(Context context) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void setContactsRequested(Context context, boolean requested) {
        prefs(context, "data").edit().putBoolean("contactsRequested", requested).commit();
    }

    // ---- shopping car ----

    /** The shopping-car list, which the local cart items are kept in. */
    public static ArrayList<ShopEntity> getCartItems() {
        return getShopList();
    }

    /** Appends the item to the local shopping-car list. */
    public static void addShopEntity(Context context, String key, ShopEntity entity) {
        ArrayList<ShopEntity> list = getShopList();
        list.add(entity);
        saveShopList(list);
    }

    // ---- message centre ----

    /** Whether the user closed the chat-recommend footer of the message list. */
    public static boolean isRecommendFooterClosed() {
        return prefs(null, "data").getBoolean("recommendFooterClosed", false);
    }

    public static void closeRecommendFooter() {
        prefs(null, "data").edit().putBoolean("recommendFooterClosed", true).commit();
    }
}

/*
 * Keeps the app's small persistent state (settings, flags, account and profile fields, the cart,
 * upload tokens, web alarms and assorted caches) in named SharedPreferences stores through static
 * getter and setter pairs. A reader and its writer must agree on both the store name, such as
 * "data", "mySetting", "UserMsg", "shoppingcar", "fileupload" or "webAlarm", and the key. Each
 * getter's default is what callers see before the first write. List- and map-like values are kept
 * as JSON text built with org.json or Gson, and the read-modify-write helpers parse the stored
 * text, change it and rewrite the whole value. Most calls open stores with getPrefMode(), most
 * writes commit synchronously and some apply asynchronously, and writers of account and profile
 * fields then notify the registered UserChangeListeners.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.UploadTokenResp;
import com.telvito.birthdayplus.api.parser.LoginRespParser;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.CityInfo;
import com.telvito.birthdayplus.entity.FileWrap;
import com.telvito.birthdayplus.entity.LivePreEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.utils.RingtoneUtils.RingtoneItem;

import app.device.DeviceInfo;
import app.flags.AppFlags;
import app.flags.PermissionUtils;
import app.forum.ShareRecord;
import app.forum.SnsAccountInfo;
import app.forum.TokenInfo;
import statistics.StatFacade;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. Most methods that take a Context replace null with the application
 * context from MyApplication. A few do not and need a non-null argument: getPostIds, savePostIds,
 * getBillMonth, setBillMonth, clearWebAlarms and the four contact-authorization methods.
 */
public class AppUtils2 {

    /**
     * Callback run on the calling thread right after saveUserInfo, savePhone, saveUserPersonFull,
     * clearUserMsg or clearLoginInfo has committed its UserMsg edits. It carries no data, so an
     * implementation has to read back whatever it needs, for example through getUserInfo or
     * getUserPerson.
     */
    public interface UserChangeListener {
        void onChanged();
    }

    /**
     * Iterated by the five profile writers, each of which first checks it for null, so a null list
     * simply means nobody is notified. The list must not change while a notification loop is
     * running, because the for-each loop would then throw ConcurrentModificationException.
     */
    private static ArrayList<UserChangeListener> listeners;

    /**
     * Returns every entry of the "upload" store as one map, so each key ever written by
     * saveUploadParams appears, including keys from earlier calls. The cast assumes that every
     * stored value is a String, which holds as long as only saveUploadParams writes to this store.
     */
    public static HashMap<String, String> getUploadParams() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("upload", getPrefMode());
        return (HashMap<String, String>) sp.getAll();
    }

    /**
     * Writes each pair with its own synchronous commit, so a map of n entries costs n disk writes.
     * Keys already in the store but absent from the map are kept, which makes repeated calls merge
     * rather than replace. Null or empty input returns before touching the store.
     */
    public static void saveUploadParams(HashMap<String, String> map) {
        if (map == null || map.size() == 0)
            return;
        Context context = MyApplication.getInstance().getApplicationContext();
        for (String key : map.keySet()) {
            SharedPreferences sp = context.getSharedPreferences(
                    "upload", getPrefMode());
            String value = map.get(key);
            sp.edit().putString(key, value).commit();
        }
    }

    /**
     * 获取存储的最后一条消息的uuid
     *
     * @return
     */
    public static String getLastImUuid() {
        // Reads the uuid that saveLastImMessage stored. It is "" before any message was saved and
        // again after clearLastImMessage wipes the store.
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "last_im_message", getPrefMode());
        return sp.getString("uuid", "");
    }

    /**
     * 获取已记录recruit的用户uid
     *
     * @return
     */
    public static Set<String> getRecruitIds() {
        // The set comes straight from SharedPreferences and must not be modified by callers.
        // addRecruitUser copies it before adding an id.
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        return sp.getStringSet("recruit", new HashSet<String>());
    }

    /**
     * Pairs with setShowEvaluate, which writes the same show_evaluate key in "data". It is false
     * until that setter stores true.
     */
    public static boolean isEvaluateShown(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("show_evaluate", false);
    }

    /**
     * Serializes the list with Gson as a JSON array of strings and applies it asynchronously. If
     * serialization throws, json stays "" and that is stored; getUserRoles then reads it as an
     * empty list.
     */
    public static void saveUserRoles(List<String> list) {
        String json = "";
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            json = new Gson().toJson(list, type);
        } catch (Exception e) {
        }
        SharedPreferences sp = getAppContext().getSharedPreferences("my_role",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("user_role", json);
        editor.apply();
    }

    /**
     * The key is spelled "dailyforcast" here and in isDailyForecast; the two must keep the same
     * spelling or the setting would no longer be read back.
     */
    public static void setDailyForecast(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("dailyforcast", flag);
        editor.commit();
    }

    /**
     * Commits synchronously into "data", so the flag is on disk by the time the call returns.
     */
    public static void setTarotUsed(Context context, boolean used) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("tarot_used", used);
        editor.commit();
    }

    /**
     * Parses the JSON array kept under "birthmoreids" as ints. An unset key reads as "", which the
     * JSONArray constructor rejects, so the trace is printed and an empty list is returned. optInt
     * turns a non-numeric entry into 0.
     */
    public static ArrayList<Integer> getBirthMoreIds() {
        Context context = MyApplication.getInstance()
                .getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        String birthMoreIds = sp.getString("birthmoreids", "");
        ArrayList<Integer> ids = new ArrayList<Integer>();
        JSONArray array;
        try {
            array = new JSONArray(birthMoreIds);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * Reads the long that setLastMd5Phone stores under "lastmd5phone" in mySetting. It is 0 before
     * any write.
     */
    public static long getLastMd5Phone(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getLong("lastmd5phone", 0l);
    }

    /**
     * Defaults to true, so the shop counts as shown until setShowShop stores false.
     */
    public static boolean isShopShown(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("show_shop", true);
    }

    /**
     * 返回指定常量是否为true
     *
     * @param name
     * @return
     */
    public static boolean isNamedFlagOn(String name) {
        // Uses name both as the store name and as the key, exactly like setNamedFlag,
        // saveNamedFlag and storeNamedFlag. Unlike isNamedFlagSet and getNamedFlag, which read the
        // same entry, an unset flag reads as true here.
        SharedPreferences sp = getAppContext().getSharedPreferences(name,
                getPrefMode());
        return sp.getBoolean(name, true);
    }

    /**
     * b must not be null: putBoolean takes a primitive, so a null Boolean throws
     * NullPointerException when it is unboxed. isUserMsgClicked reads the same isClick key.
     */
    public static void setUserMsgClicked(Context context, Boolean b) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        sp.edit().putBoolean("isClick", b).commit();
    }

    /**
     * isUploadSuccess defaults to true, so until this method stores false the upload counts as
     * succeeded.
     */
    public static void setUploadSuccess(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("uploadSuccess", flag);
        editor.commit();
    }

    /**
     * Pairs with getThemeIndex, which returns 0 until this method has written a value.
     */
    public static void setThemeIndex(Context context, int i) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putInt("theme_index", i);
        editor.commit();
    }

    /**
     * This counter is separate from the startTimes counter of incrementStartTimes; it changes only
     * through setAppLaunchCount, which stores whatever count it is given.
     */
    public static int getAppLaunchCount(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getInt("appLaunch_count", 0);
    }

    /**
     * The store and the key are both named saveLastPlayPath. setSaveLastPlayPath writes the value;
     * it reads as "" before that.
     */
    public static String getLastPlayPath() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "saveLastPlayPath", getPrefMode());
        return sp.getString("saveLastPlayPath", "");
    }

    /**
     * Pairs with setShowWonderDialog on the show_wonder_dialog key in "data". It is false until
     * that setter runs.
     */
    public static boolean isWonderDialogShown(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("show_wonder_dialog", false);
    }

    /**
     * Reads the same entry as isNamedFlagOn and getNamedFlag, but with false as the default. The
     * two kinds of reader therefore differ only for a flag that has never been written.
     */
    public static boolean isNamedFlagSet(String name) {
        SharedPreferences sp = getAppContext().getSharedPreferences(name,
                getPrefMode());
        return sp.getBoolean(name, false);
    }

    /**
     * Replaces the whole stored play list with the Gson JSON of data, and getPlayList reads it
     * back. A failed serialization leaves json as "", which getPlayList turns into an empty list.
     */
    public static void savePlayList(ArrayList<FileWrap> data) {
        String json = "";
        try {
            Type type = new TypeToken<ArrayList<FileWrap>>() {
            }.getType();
            json = new Gson().toJson(data, type);
        } catch (Exception e) {
        }
        SharedPreferences sp = getAppContext().getSharedPreferences("playList",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("playList", json);
        editor.commit();
    }

    /**
     * Appends id to the list kept as the object {"ids":[...]} and rewrites the whole object. An id
     * already present returns early, so each id is stored only once. The stored text is parsed
     * twice, once inside isIgnoredBanner and once in getIgnoredBannerIds.
     */
    public static void addIgnoredBannerId(String id) {
        if (isIgnoredBanner(id))
            return;
        ArrayList<String> list = getIgnoredBannerIds();
        list.add(id);
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (String str : list) {
                array.put(str);
            }
            json.put("ids", array);
        } catch (Exception e) {
        }

        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("IgnoreBannerIds", json.toString()).commit();
    }

    /**
     * Keeps one entry per pid under "todaydate-" + pid, which getTodayDateFor reads back. For
     * example, pid 3 writes the key todaydate-3, and other pids are unaffected.
     */
    public static void setTodayDateFor(Context context, String date, int pid) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("todaydate-" + pid, date).commit();
    }

    /**
     * context must not be null here. The set returned is the live one from SharedPreferences and
     * must not be modified; savePostIds stores a replacement set instead.
     */
    public static Set<String> getPostIds(Context context) {
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getStringSet("postIds", new HashSet<String>());
    }

    /**
     * Pairs with saveLastDate in the "famous" store. It is "" when nothing has been recorded, so a
     * comparison with a real date string never matches before the first write.
     */
    public static String getLastShowDate(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("famous",
                getPrefMode());
        return sp.getString("lastShowDate", "");
    }

    /** The day the famous-birthday splash was last shown (read back by getLastShowDate). */
    public static void saveLastDate(Context context, String date) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        context.getSharedPreferences("famous", getPrefMode()).edit()
                .putString("lastShowDate", date).apply();
    }

    /**
     * Reads the lichun flag that setLichun writes into mySetting. It is false until that setter
     * runs.
     */
    public static boolean isLichunSet(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("lichun", false);
    }

    /**
     * Keeps one flag per master string, under the key "start_master_" + master. setMasterStarted
     * sets it to true, and nothing in this class resets it.
     */
    public static boolean hasStartedMaster(Context context, String master) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("start_master_" + master, false);
    }

    /**
     * Synchronized on the class, so it excludes the other static synchronized method here,
     * isTestApi. It keeps the items of newPlayItems that FileWrap.equals does not find in the
     * stored list and hands only those to savePlayList, which replaces the stored list. With [A,
     * B] stored and [B, C] passed, the stored list becomes [C]. Duplicates within newPlayItems are
     * all kept.
     */
    public static synchronized void addNewPlayItems(
            ArrayList<FileWrap> newPlayItems) {
        ArrayList<FileWrap> list = getPlayList();
        ArrayList<FileWrap> newItems = new ArrayList<FileWrap>();
        for (int i = 0; i < newPlayItems.size(); i++) {
            if (!list.contains(newPlayItems.get(i))) {
                newItems.add(newPlayItems.get(i));
            }
        }
        savePlayList(newItems);
    }

    /**
     * Appends person ids to the JSON array in ignored_persons, skipping ids that were already
     * stored before the call. Ids within persons are not checked against each other, so two
     * persons with id "7" both append "7". Any exception, including malformed stored text, is
     * swallowed and nothing is written. The result is applied asynchronously.
     */
    public static void addIgnoredPersons(Context context,
                                         ArrayList<Person> persons) {
        if (persons == null || persons.size() == 0)
            return;
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        JSONArray array;
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        String ignored_persons = sp.getString("ignored_persons", "");
        try {
            if (TextUtils.isEmpty(ignored_persons)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(ignored_persons);
            }
            ArrayList<String> old_ones = getIgnoredPersons(context);
            for (Person person : persons) {
                if (!old_ones.contains(person.getPersonId()))
                    array.put(person.getPersonId());
            }
            sp.edit().putString("ignored_persons", array.toString()).apply();
        } catch (Exception e) {
        }
    }

    /**
     * A generic string write into "data". saveDataString does the same through the application
     * context, and getDataString and getDataDate read the value back with different defaults.
     */
    public static void setDataString(Context context, String key, String value) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString(key, value).commit();
    }

    /**
     * The store and the key are both name, mirroring saveStringByName. The result is "" when
     * nothing is stored.
     */
    public static String getStringByName(String name) {
        SharedPreferences sp = getAppContext().getSharedPreferences(name,
                getPrefMode());
        return sp.getString(name, "");
    }

    /**
     * The value is in seconds since the epoch, because setGuideAuthTimeNow stores
     * System.currentTimeMillis() / 1000. It is 0 before the first write.
     */
    public static long getShowGuideAuthTime() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode());
        return sp.getLong("showGuideAuthTime", 0);
    }

    /**
     * Reads SobotMessageTime from "data" and returns "" when unset. It sits in a different store
     * from the SobotMessage switch in mySetting.
     */
    public static String getSobotMessageTime(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString("SobotMessageTime", "");
    }

    /**
     * 是否启用了测试api
     */
    public synchronized static boolean isTestApi() {
        // Static synchronized, so it takes the class lock that addNewPlayItems also takes. The
        // value comes from the "testapi" store, written by setTestApi.
        SharedPreferences sp = getAppContext().getSharedPreferences("testapi",
                getPrefMode());
        return sp.getBoolean("testapi", false);
    }

    /**
     * Pairs with getPushDeviceToken on the pushDeviceToken key in "data".
     */
    public static void setPushDeviceToken(Context context, String token) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("pushDeviceToken", token).commit();
    }

    /**
     * Pairs with isInquery on the inquery key in mySetting, which defaults to false.
     */
    public static void setInquery(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("inquery", flag);
        editor.commit();
    }

    /**
     * 设置为已经转换了版本
     *
     * @param flag
     */
    public static void setHasTransfer(boolean flag) {
        // Pairs with hasTransferred, which reads hasTransfer from "data" with false as the
        // default.
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode()).edit()
                .putBoolean("hasTransfer", flag).commit();
    }

    /**
     * setNewUser writes this value with apply, and apply updates the in-memory preferences at
     * once, so a read right after setNewUser in the same process already sees the new value.
     */
    public static boolean isNewUser() {
        SharedPreferences sp = getAppContext().getSharedPreferences("isNewUser",
                getPrefMode());
        return sp.getBoolean("isNewUser", false);
    }

    /**
     * Shares the "famous" store with lastShowDate but uses its own lastShowTTADDate key, which
     * setLastShowTtadDate writes.
     */
    public static String getLastShowTtadDate(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("famous",
                getPrefMode());
        return sp.getString("lastShowTTADDate", "");
    }

    /**
     * Pairs with setSobotMessage. It is false until that setter stores true.
     */
    public static boolean isSobotMessageEnabled(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("SobotMessage", false);
    }

    /**
     * Builds a new array with the current product first, followed by every stored entry whose
     * productId differs, so a repeated product moves to the front instead of appearing twice. time
     * is recorded in seconds. If the result has more than 200 entries, only the first 200 are kept
     * and the oldest ones at the end are dropped: 200 stored entries plus one new product give
     * 201, which is cut to 200. Any exception leaves the stored history unchanged.
     */
    public static void addBrowsingProduct(String productName, String productId,
                                          String productImg, String productSku) {
        try {
            JSONArray origin = getBrowsingProducts();
            if (origin == null) {
                origin = new JSONArray();
            }
            JSONArray target = new JSONArray();
            JSONObject currentJson = new JSONObject();
            currentJson.put("productName", productName);
            currentJson.put("productId", productId);
            currentJson.put("productImg", productImg);
            currentJson.put("productSku", productSku);
            currentJson.put("time", System.currentTimeMillis() / 1000);
            target.put(0, currentJson);
            if (origin.length() != 0) {
                int len = origin.length();
                for (int i = 0; i < len; i++) {
                    // A stored entry that is not an object yields null here; the next call then
                    // throws and the catch below leaves the stored history as it was.
                    JSONObject json = origin.optJSONObject(i);
                    String id = json.optString("productId");
                    if (!id.equals(productId)) {
                        target.put(json);
                    }
                }
            }
            JSONArray newOne = new JSONArray();
            // newOne stays empty when target has 200 or fewer entries, and the write below then
            // falls back to target itself.
            if (target.length() > 200) {
                for (int i = 0; i < 200; i++) {
                    newOne.put(target.opt(i));
                }
            }
            MyApplication.getInstance().getSharedPreferences("data", getPrefMode())
                    .edit()
                    .putString("browsingCake",
                            newOne.length() != 0 ? newOne.toString() : target
                                    .toString()).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Applied asynchronously; getRegionJson reads the value back from the store and key that are
     * both named regionJson.
     */
    public static void setRegionJson(String json) {
        getAppContext().getSharedPreferences("regionJson", getPrefMode()).edit()
                .putString("regionJson", json).apply();
    }

    /**
     * 设置是否同意了隐私权说明
     *
     * @param isAgree
     */
    public static void setPrivacyAgreed(boolean isAgree) {
        SharedPreferences sp = getAppContext().getSharedPreferences("privacy3",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("isAgree", isAgree);
        editor.apply();
        // Also updates the in-memory AppFlags.enabled at once. checkPrivacyAgreed reads only the
        // stored value and leaves AppFlags alone.
        AppFlags.enabled = isAgree;
    }

    /**
     * Adds id to the viewed_strategies set and commits. When the set already holds id, the same
     * set is rewritten unchanged.
     */
    public static void addViewedStrategy(String id) {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode());
        // copy: the set returned by SharedPreferences must not be modified
        Set<String> ids = new HashSet<String>(getViewedStrategies());
        if (!ids.contains(id))
            ids.add(id);
        sp.edit().putStringSet("viewed_strategies", ids).commit();
    }

    /**
     * Returns every entry written by addAuthQueue, each keyed name + "_" + suffix with name as its
     * value. The cast assumes that only strings are stored in authQue.
     */
    public static Map<String, String> getAuthQueue() {
        Map<String, String> values;
        SharedPreferences sp = getAppContext().getSharedPreferences("authQue",
                getPrefMode());
        if (sp == null)
            return null;
        values = (Map<String, String>) sp.getAll();
        return values;
    }

    /**
     * Pairs with setSplashRecommendId. It reads "" when no id has been recorded.
     */
    public static String getSplashRecommendId(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString("splash_recommend_id", "");
    }

    /**
     * 获取被盗用信息
     *
     * @return
     */
    public static JSONArray getStolenInfo() {
        // Returns null both when nothing is stored and when the stored text is not a JSON array,
        // so callers cannot tell these two cases apart.
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode());
        String stolen = sp.getString("stolenInfo", "");
        if (StringUtils.isBlank(stolen))
            return null;
        try {
            return new JSONArray(stolen);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads the cart, drops every entry whose sku equals skuId, and writes the rest back in one
     * commit. parseShopList returns an empty list rather than null for blank or malformed text, so
     * an empty cart is rewritten as "[]".
     */
    public static void removeShopItem(String skuId) {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shoppingcar", getPrefMode());
        String list = sp.getString("market", "");
        ArrayList<ShopEntity> shopList = parseShopList(list);
        if (shopList == null)
            return;
        Iterator<ShopEntity> iterator = shopList.iterator();
        while (iterator.hasNext()) {
            ShopEntity entity = iterator.next();
            if (entity.getSku().equals(skuId))
                iterator.remove();
        }
        String cartJson = shopListToJson(shopList);
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shoppingcar", getPrefMode()).edit()
                .putString("market", cartJson).commit();
    }

    /**
     * Applied asynchronously; getRegionUri reads the value back from the store and key that are
     * both named regionUri.
     */
    public static void setRegionUri(String s) {
        getAppContext().getSharedPreferences("regionUri", getPrefMode()).edit()
                .putString("regionUri", s).apply();
    }

    /**
     * Pairs with isStartSelf, which returns false until this method stores true.
     */
    public static void setStartSelf(boolean flag) {
        SharedPreferences sp = getAppContext().getSharedPreferences("startSelf",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("startSelf", flag);
        editor.commit();
    }

    /**
     * The inverse of parseShopList: each entry becomes {skuId, count, r, hasMindService,
     * privilegeId, addOnTime}, with the source stored under "r". A null list returns null. If a
     * put throws partway, the entries added before it are still returned.
     */
    private static String shopListToJson(ArrayList<ShopEntity> list) {
        JSONArray array = new JSONArray();
        try {
            if (list != null) {
                for (ShopEntity shopEntity : list) {
                    JSONObject json = new JSONObject();
                    json.put("skuId", shopEntity.getSku());
                    json.put("count", shopEntity.getCartCount());
                    json.put("r", shopEntity.getSource());
                    json.put("hasMindService", shopEntity.getHasMindService());
                    json.put("privilegeId", shopEntity.getPrivilegeId());
                    json.put("addOnTime", shopEntity.getAddOnTime());
                    array.put(json);
                }
            } else {
                return null;
            }

        } catch (Exception e) {
        }
        return array.toString();
    }

    /**
     * Pairs with setAutoAddBirth. It is false until that setter stores true.
     */
    public static boolean isAutoAddBirth(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("autoAddBirth", false);
    }

    /**
     * Pairs with setSplashRecommendTime. The value is kept as text in "data" and reads as "" when
     * unset.
     */
    public static String getSplashRecommendTime(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString("splash_recommend_time", "");
    }

    /**
     * Reads any int in the "subscribe" store by name, returning defaultId when the name is absent.
     * The same store holds the "date" key of setSubscribeDate, so passing the name "date" reads
     * that value.
     */
    public static int getSubscribeValue(String name, int defaultId) {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("subscribe", getPrefMode());
        return sp.getInt(name, defaultId);
    }

    /**
     * Resets the account and profile keys of UserMsg to blank values instead of removing them, so
     * getters see the written values rather than their own defaults. For example, getGender
     * returns 1 afterwards, not -1. City, alarm-time, wheelSolar and other UserMsg keys are kept.
     * A failed commit is retried once, and the listeners are then notified whatever the result.
     */
    public static void clearUserMsg(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("token", "");
        editor.putString("email", "");
        editor.putInt("emailVerified", 0);
        editor.putString("uid", "");
        editor.putString("phone", "");
        editor.putString("centerbg", "");
        editor.putInt("phoneVerified", 0);
        editor.putInt("hasSquareInfo", 0);
        editor.putString("pwd", "");
        editor.putString("snsJson", "");
        editor.putString("name", "");
        editor.putString("picp", "");
        editor.putInt("year", 0);
        editor.putInt("month", 0);
        editor.putInt("day", 0);
        editor.putInt("islunar", 0);
        editor.putInt("gender", 1);
        editor.putString("note", "");
        editor.putInt("time", 0);
        editor.putBoolean("modify", false);
        editor.putString("address", "");
        if (!editor.commit()) {
            editor.commit();
        }
        if (listeners != null) {
            for (UserChangeListener l : listeners) {
                l.onChanged();
            }
        }
    }

    /**
     * Shares the alarmEvents store with the "already" list kept by saveAlreadyEvents, but uses its
     * own "events" key, which getAlarmEvents reads.
     */
    public static void setAlarmEvents(String events) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("alarmEvents", getPrefMode()).edit()
                .putString("events", events).commit();
    }

    /**
     * Keeps one flag per user id, under "new_register_" + userId, which isNewRegister reads back.
     */
    public static void setNewRegister(int userId, boolean flag) {
        getAppContext().getSharedPreferences("data", getPrefMode()).edit()
                .putBoolean("new_register_" + userId, flag).commit();
    }

    /**
     * Sets the "start_master_" + master flag to true, which hasStartedMaster reads. No method here
     * sets it back to false.
     */
    public static void setMasterStarted(Context context, String master) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putBoolean("start_master_" + master, true).commit();
    }

    /**
     * Defaults to 2 when setAutoBackup has never written a value.
     */
    public static int getAutoBackup(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getInt("autoBackup", 2);
    }

    /**
     * Parses the {"id", "day"} object written by setSplashRecommendDay. It returns null when
     * nothing is stored, and also when parsing fails, after printing the trace.
     */
    public static JSONObject getSplashRecommendDay(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        String json = sp.getString("splash_recommend_time_day", "");
        if (StringUtils.isBlank(json))
            return null;
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns -1 until setSubscribeDate stores the getDay() value of SolarDate.today().
     */
    public static int getSubscribeDate() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "subscribe", getPrefMode());
        return sp.getInt("date", -1);
    }

    /**
     * Removes one web alarm together with its "alarmTimes" + id entry in UserMsg. If the webAlarm
     * store has no such id, the method returns before touching UserMsg, so an alarm time without a
     * matching alarm stays. removeAlarmsAndReport removes the time in either case.
     */
    public static void removeWebAlarm(Context context, String alarmId) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("webAlarm",
                getPrefMode());
        if (!sp.contains(alarmId))
            return;
        sp.edit().remove(alarmId).commit();
        if (context.getSharedPreferences("UserMsg", getPrefMode())
                .contains("alarmTimes" + alarmId)) {
            context.getSharedPreferences("UserMsg", getPrefMode()).edit()
                    .remove("alarmTimes" + alarmId).commit();
        }
    }

    /**
     * Pairs with isRubbishCalled on the rubbishhascall key in "data".
     */
    public static void setRubbishCalled(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putBoolean("rubbishhascall", flag).commit();
    }

    /**
     * The key is spelled "sepicalBirthday", exactly as in isSpecialBirthdayOn. getUserPerson
     * derives its special flag from that reader.
     */
    public static void setSpecialBirthday(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putBoolean("sepicalBirthday", flag).commit();
    }

    /**
     * Stores the count as text; the value is not checked to be numeric.
     */
    public static void setCommunityCount(String count) {
        getAppContext().getSharedPreferences("data", getPrefMode()).edit()
                .putString("cnt_community", count).commit();
    }

    /**
     * context must not be null here. The value reads as 0 until setBillMonth has written one.
     */
    public static int getBillMonth(Context context) {
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getInt("bill_month", 0);
    }

    /**
     * With nothing stored, the default is the current time, so an elapsed-time check right after
     * install sees about zero, as if the splash had just been shown.
     */
    public static long getLastShowSplash(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("splashTime",
                getPrefMode());
        return sp.getLong("lastShowSplash", System.currentTimeMillis());
    }

    /**
     * Gson returns null for the empty default, and that null becomes an empty list. Malformed JSON
     * is swallowed and data keeps its initial empty list, so the result is never null.
     */
    public static List<String> getSuperviseList() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "supervise", getPrefMode());
        String str = sp.getString("json", "");
        List<String> data = new ArrayList<String>();
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            data = new Gson().fromJson(str, type);
        } catch (Exception e) {
        }
        if (data == null)
            return new ArrayList<String>();
        return data;
    }

    /**
     * Removing the key makes getVersion return 0 and isVersionZero return true, while
     * isVersionOutdated falls back to its large default and so returns false for any real version
     * code below it.
     */
    public static void removeVersion(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().remove("version").commit();
    }

    /**
     * Stores the text as given. getSearchHistory expects it to be a JSON array and returns at most
     * its first 10 items.
     */
    public static void setSearchHistory(Context context, String history) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("searchHistory", history).commit();
    }

    /**
     * The key is spelled "speicalDay", matching isSpecialDayOn, which defaults to true.
     */
    public static void setSpecialDay(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putBoolean("speicalDay", flag).commit();
    }

    /**
     * Stores only the int getDay() of SolarDate.today(), not a full date, in the "data" store.
     */
    public static void setBirthWeixinNeedShowTime() {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode()).edit()
                .putInt("birthWeixinNeedShowTime", SolarDate.today().getDay())
                .commit();
    }

    /**
     * Pairs with setBirthReminder. It reads 0 when unset.
     */
    public static int getBirthReminder(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getInt("birth_reminder", 0);
    }

    /**
     * 没有频道，或主播角色(1)没有token时返回null
     */
    public static LivePreEntity getLiveEntity() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "liveEntity", getPrefMode());
        LivePreEntity entity = new LivePreEntity();
        entity.setRole(sp.getInt("liveRole", 2));
        entity.setToken(sp.getString("liveToken", ""));
        entity.setChannel(sp.getString("liveChannel", ""));
        // The check is made on the raw stored channel. Role defaults to 2, so an entity that was
        // never saved with role 1 passes the token check even when its token is empty.
        if (StringUtils.isBlank(sp.getString("liveChannel", "")))
            return null;
        if (entity.getRole() == 1 && StringUtils.isBlank(entity.getToken()))
            return null;
        // The remaining fields are read only after both checks have passed.
        entity.setLiveNotice(sp.getString("liveNotice", ""));
        entity.setNotice(sp.getString("notice", ""));
        entity.setMode(sp.getInt("liveMode", 0));
        entity.setUid(sp.getInt("liveUid", 0));
        entity.setRtmUid(sp.getString("rtmUid", ""));
        return entity;
    }

    /**
     * Reads the "sync" store with 0 as the default, but setSyncTime writes syncTime into "data",
     * which getSyncTimeDefault reads; the two getters do not see each other's values.
     */
    public static long getSyncTime(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("sync",
                getPrefMode());
        return sp.getLong("syncTime", 0L);
    }

    /**
     * Each test gets its own key in "abtestmanu". getAbTests reads the separate "abtest" JSON
     * instead and does not include these values.
     */
    public static void setAbTestManu(String testName, String testValue) {
        Context context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("abtestmanu",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString(testName, testValue);
        editor.commit();
    }

    /**
     * Despite its name, it only records DiceShowDia as true and returns whether the commit
     * succeeded; isDiceShown reads that flag.
     */
    public static boolean showDiceDialog() {
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("DiceShowDia", true);
        return editor.commit();
    }

    /**
     * Pairs with isNominalAge, which returns false until this method stores true.
     */
    public static void setNominalAge(Context context, boolean isNominalAge) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("NominalAge", isNominalAge);
        editor.commit();
    }

    /**
     * Records a flag in the "remind" store. hasCalendarPermission does not read it and instead
     * asks PermissionUtils about the two calendar permissions.
     */
    public static void setCalendarPermission(Context context,
                                             boolean hasCalendarPermission) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("remind",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("calenderPermission", hasCalendarPermission);
        editor.commit();
    }

    /**
     * Defaults to 1 when setBless has never written a value.
     */
    public static int getBless(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getInt("Bless", 1);
    }

    /**
     * Pairs with setMagicVoice in the magicVoice store. It reads 0 when unset.
     */
    public static int getMagicVoice() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "magicVoice", getPrefMode());
        return sp.getInt("magic", 0);
    }

    /**
     * Reads the syncTime that setSyncTime writes into "data", returning -1 when nothing has been
     * written there.
     */
    public static long getSyncTimeDefault() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode());
        return sp.getLong("syncTime", -1L);
    }

    /**
     * Stores prop as a single string. getAbTests later parses it as a JSON object that maps test
     * names to values.
     */
    public static void setAbTest(String prop) {
        Context context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("abtest",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("abtest", prop);
        editor.commit();
    }

    /**
     * Adds the current account's uid, as text, to the recruit set and returns the commit result.
     * MyApplication.getAccountInfo() must not be null. Adding an id that is already present
     * rewrites the same set.
     */
    public static boolean addRecruitUser() {
        String id = MyApplication.getInstance().getAccountInfo().getUid() + "";
        Set<String> ids = getRecruitIds();
        if (ids == null)
            ids = new HashSet<String>();
        // copy: the set returned by SharedPreferences must not be modified
        ids = new HashSet<String>(ids);
        ids.add(id);
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        return sp.edit().putStringSet("recruit", ids).commit();
    }

    /**
     * Pairs with isVibratorOn, which returns true until this method stores false.
     */
    public static void setVibrator(Context context, boolean isVibrator) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("vibrator", isVibrator);
        editor.commit();
    }

    /**
     * Pairs with hasLogOrder on the haslogorder key in "data".
     */
    public static void setHasLogOrder(boolean flag) {
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("haslogorder", flag);
        editor.commit();
    }

    /**
     * Pairs with setCelebrateDate in UserMsg. It reads "" when unset.
     */
    public static String getCelebrateDate(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getString("celebrateDate", "");
    }

    /**
     * Returns every entry stored by saveMainActions, since the mainAction store holds nothing else
     * written here.
     */
    public static HashMap<String, String> getMainActions() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("mainAction", getPrefMode());
        return (HashMap<String, String>) sp.getAll();
    }

    /**
     * Returns a fixed placeholder text until setSystemMessageText stores a message.
     */
    public static String getSystemMessageText() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "MessageBox", getPrefMode());
        return sp.getString("sys", "这里显示您收到的系统消息");
    }

    /**
     * A null argument resets the list to "", which getAlreadyEvents reads as empty. Otherwise
     * events are appended to the stored array with no duplicate check: stored ["a"] plus ["a",
     * "b"] gives ["a", "a", "b"]. Malformed stored text throws, is swallowed, and leaves the value
     * unchanged.
     */
    public static void saveAlreadyEvents(ArrayList<String> events) {
        Context context = MyApplication.getInstance().getApplicationContext();
        if (events == null) {
            context.getSharedPreferences("alarmEvents", getPrefMode()).edit()
                    .putString("already", "").commit();
            return;
        }
        String old = context.getSharedPreferences("alarmEvents", getPrefMode())
                .getString("already", "");
        try {
            JSONArray array = StringUtils.isBlank(old) ? new JSONArray()
                    : new JSONArray(old);
            for (String e : events) {
                array.put(e);
            }
            context.getSharedPreferences("alarmEvents", getPrefMode()).edit()
                    .putString("already", array.toString()).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the int under stolenHash in "data", next to the stolenInfo text of setStolenInfo.
     */
    public static void setStolenHash(int hash) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode()).edit()
                .putInt("stolenHash", hash).commit();
    }

    /**
     * Pairs with getAlarmTodayDate in the "alarm" store, which also holds NoticeTime and
     * remindShown.
     */
    public static void setAlarmTodayDate(Context context, String date) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("alarm",
                getPrefMode());
        sp.edit().putString("todayDate", date).commit();
    }

    /**
     * Replaces the whole cart in one commit; it is the inverse of getShopList.
     */
    public static void saveShopList(ArrayList<ShopEntity> list) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shoppingcar", getPrefMode()).edit()
                .putString("market", shopListToJson(list)).commit();
    }

    /**
     * Follows the same decoding rules as getSuperviseList: blank or malformed text gives an empty
     * list, never null.
     */
    public static ArrayList<String> getCareCheckedList() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "care_checked_list", getPrefMode());
        String str = sp.getString("json", "");
        ArrayList<String> data = new ArrayList<String>();
        try {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            data = new Gson().fromJson(str, type);
        } catch (Exception e) {
        }
        if (data == null)
            return new ArrayList<String>();
        return data;
    }

    /**
     * Kept in the passwordStatus store, with -1 until setMainTopActionId writes a value.
     */
    public static int getMainTopActionId(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("passwordStatus",
                getPrefMode());
        return sp.getInt("MainTopActionID", -1);
    }

    /**
     * Keeps one cached string per tabId, which setTabCache writes. It is "" when that tab has
     * nothing cached.
     */
    public static String getTabCache(String tabId) {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("tab_cache", getPrefMode());
        return sp.getString(tabId, "");
    }

    /**
     * getStolenInfo expects this text to be a JSON array and returns null for anything else.
     */
    public static void setStolenInfo(String info) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode()).edit()
                .putString("stolenInfo", info).commit();
    }

    /**
     * Pairs with getCheckUpdateDate; the date text is stored as given.
     */
    public static void setCheckUpdateDate(Context context, String date) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putString("checkUpdateDate", date).commit();
    }

    /**
     * Stores the day number that getDay() returns for today's SolarDate, which getSubscribeDate
     * reads back.
     */
    public static void setSubscribeDate() {
        Context context = MyApplication.getInstance().getApplicationContext();
        SolarDate date = SolarDate.today();
        context.getSharedPreferences("subscribe", getPrefMode()).edit()
                .putInt("date", date.getDay()).commit();
    }

    /**
     * Pairs with setCloudBirthShare. It is false until that setter stores true.
     */
    public static boolean isCloudBirthShare(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("cloudBirthShare", false);
    }

    public static SolarDate getMarketCloseDate(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        String close = sp.getString("marketClose", "");
        if (TextUtils.isEmpty(close))
            return null;
        // Expects the year-month-day text of setMarketCloseDate: a SolarDate with year 1, month 5
        // and day 7 is stored as "1-5-7" and parsed back into 1, 5 and 7. Text with fewer than
        // three parts, or with non-numeric parts, makes this method throw.
        String[] parts = close.split("-");
        return new SolarDate(Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /**
     * Reads "push" in the "ter" store, which clearTer wipes entirely. It is separate from the
     * "push" switch in mySetting.
     */
    public static String getPushText(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ter",
                getPrefMode());
        return sp.getString("push", "");
    }

    /**
     * The store and the key are both name; getStringByName reads the value back. Applied
     * asynchronously.
     */
    public static void saveStringByName(String name, String value) {
        getAppContext().getSharedPreferences(name, getPrefMode()).edit()
                .putString(name, value).apply();
    }

    /**
     * Serializes with Gson and applies asynchronously. A failed serialization stores "", which
     * getSuperviseList reads as an empty list.
     */
    public static void saveSuperviseList(List<String> list) {
        String json = "";
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            json = new Gson().toJson(list, type);
        } catch (Exception e) {
        }
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "supervise", getPrefMode());
        Editor editor = sp.edit();
        editor.putString("json", json);
        editor.apply();
    }

    /**
     * Pairs with no reader in this class? No: the value is stored under lastHintBackup in
     * mySetting and committed synchronously.
     */
    public static void setLastHintBackup(Context context, long time) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putLong("lastHintBackup", time).commit();
    }

    /**
     * Writes any int into the "subscribe" store; the name "date" would overwrite the value that
     * setSubscribeDate stores.
     */
    public static void setSubscribeValue(String name, int value) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("subscribe", getPrefMode()).edit()
                .putInt(name, value).commit();
    }

    /**
     * Pairs with setConsigneeCity under consigneeAddressCity in UserMsg.
     */
    public static String getConsigneeCity(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getString("consigneeAddressCity", "");
    }

    /**
     * Never returns null: blank or malformed cart text gives an empty list.
     */
    public static ArrayList<ShopEntity> getShopList() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shoppingcar", getPrefMode());
        return parseShopList(sp.getString("market", ""));
    }

    /**
     * Reads 0 until setThemeIndex has stored an index.
     */
    public static int getThemeIndex(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getInt("theme_index", 0);
    }

    /**
     * Keys the entry as name + "_" + suffix with name as its value: addAuthQueue("a", "x") stores
     * "a_x" mapped to "a". The same name with another suffix becomes a separate entry, while
     * repeating the same pair overwrites it.
     */
    public static void addAuthQueue(String name, String suffix) {
        getAppContext().getSharedPreferences("authQue", getPrefMode()).edit()
                .putString(name + "_" + suffix, name).apply();
    }

    /**
     * Writes into "data", where getSyncTimeDefault reads it; getSyncTime reads the separate "sync"
     * store.
     */
    public static void setSyncTime(long time) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode()).edit()
                .putLong("syncTime", time).commit();
    }

    /**
     * Pairs with getLastMd5Phone; the long is stored as given.
     */
    public static void setLastMd5Phone(Context context, long time) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putLong("lastmd5phone", time).commit();
    }

    /** The Weixin nickname and union id of the bound account, as a web page reported them. */
    public static void saveWeixinInfo(Context context, String nickname, String unionId) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        context.getSharedPreferences("UserMsg", getPrefMode()).edit()
                .putString("weixinNickname", nickname).putString("weixinUnionId", unionId).apply();
    }

    /**
     * A blank uid writes nothing. If the synchronous commit reports failure, the same edit is
     * handed to apply for a second, asynchronous attempt. No listener is notified.
     */
    public static void saveUid(Context context, String uid) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        if (StringUtils.isBlank(uid))
            return;
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("uid", uid);
        if (!editor.commit()) {
            editor.apply();
        }
    }

    /**
     * Returns a fixed default string until setAddressTimeStamp stores a value.
     */
    public static String getAddressTimeStamp(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getString("addressTimeStamp", "1437152075");
    }

    /**
     * Pairs with setMasterConsultGuide on master_consult_guide in "data".
     */
    public static boolean isMasterConsultGuide(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("master_consult_guide", false);
    }

    /**
     * Reads the long that setQueNotifiSettingTime commits. It is 0 before the first write.
     */
    public static long getQueNotifiSettingTime() {
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        return sp.getLong("showQueNotifiSettingTime", 0L);
    }

    /**
     * Stores the int that getAutoBackup reads; when unset, that getter returns 2.
     */
    public static void setAutoBackup(Context context, int autoBackup) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putInt("autoBackup", autoBackup).commit();
    }

    /**
     * Applied asynchronously; getSystemMessageText returns the stored text in place of its
     * placeholder.
     */
    public static void setSystemMessageText(String text) {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "MessageBox", getPrefMode());
        Editor editor = sp.edit();
        editor.putString("sys", text);
        editor.apply();
    }

    /**
     * Pairs with getLastShowTtadDate in the "famous" store.
     */
    public static void setLastShowTtadDate(Context context, String date) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("famous",
                getPrefMode());
        sp.edit().putString("lastShowTTADDate", date).commit();
    }

    /**
     * Both token and uid must be non-blank, otherwise nothing is written. Unlike saveUserInfo, no
     * listener is notified.
     */
    public static void saveTokenAndUid(Context context, String token, String uid) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        if (StringUtils.isBlank(token) || StringUtils.isBlank(uid))
            return;
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("token", token);
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * Unlike the named-flag methods, this reads the key name from the shared "data" store, so it
     * can collide with any other data key of the same name. A non-int value stored there makes
     * getInt throw ClassCastException.
     */
    public static int getIntByName(String name) {
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        return sp.getInt(name, 0);
    }

    /**
     * Pairs with setMasterInShop under "master" in the shoppingcar store.
     */
    public static String getMasterInShop() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shoppingcar", getPrefMode());
        return sp.getString("master", "");
    }

    /**
     * Reads the per-pid key written by setTodayDateFor, returning a fixed date-shaped default
     * string when unset.
     */
    public static String getTodayDateFor(Context context, int pid) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString("todaydate-" + pid, "0000-00-00");
    }

    /**
     * Pairs with getCelebrateDate in UserMsg. clearUserMsg leaves this key untouched.
     */
    public static void setCelebrateDate(Context context, String date) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        sp.edit().putString("celebrateDate", date).commit();
    }

    /**
     * Stores one value per tabId in tab_cache, overwriting the previous value for that tab.
     */
    public static void setTabCache(String tabId, String value) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("tab_cache", getPrefMode()).edit()
                .putString(tabId, value).commit();
    }

    /**
     * Stored in the splashTime store that getLastShowSplash reads.
     */
    public static void setLastShowSplash(Context context, long time) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("splashTime",
                getPrefMode());
        sp.edit().putLong("lastShowSplash", time).commit();
    }

    /**
     * Pairs with getEnterGuideImport, which reads 0 when unset.
     */
    public static void setEnterGuideImport(Context context, int value) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        sp.edit().putInt("enterGuideImport", value).commit();
    }

    /**
     * Same decoding as the other Gson list getters: blank or malformed text gives an empty list.
     */
    public static List<FileWrap> getDownloadBgs() {
        SharedPreferences sp = getAppContext().getSharedPreferences("downbg",
                getPrefMode());
        String str = sp.getString("downbg", "");
        List<FileWrap> data = new ArrayList<FileWrap>();
        try {
            Type type = new TypeToken<ArrayList<FileWrap>>() {
            }.getType();
            data = new Gson().fromJson(str, type);
        } catch (Exception e) {
        }
        if (data == null)
            return new ArrayList<FileWrap>();
        return data;
    }

    /**
     * Pairs with setMemoryContacted on memoryContacted in "data".
     */
    public static boolean isMemoryContacted(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("memoryContacted", false);
    }

    /**
     * Same store as getDataString, but with a fixed date-shaped default instead of "".
     */
    public static String getDataDate(Context context, String key) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString(key, "0000-00-00");
    }

    /**
     * Serializes with Gson and applies asynchronously. clearCareChecked wipes the whole
     * care_checked_list store.
     */
    public static void saveCareCheckedList(ArrayList<String> list) {
        String json = "";
        try {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            json = new Gson().toJson(list, type);
        } catch (Exception e) {
        }
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "care_checked_list", getPrefMode());
        Editor editor = sp.edit();
        editor.putString("json", json);
        editor.apply();
    }

    /**
     * Writes into the "ter" store that clearTer clears.
     */
    public static void setPushText(Context context, String pushText) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ter",
                getPrefMode());
        sp.edit().putString("push", pushText).commit();
    }

    /**
     * Pairs with getMainTopActionId in the passwordStatus store.
     */
    public static void setMainTopActionId(Context context, int id) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("passwordStatus",
                getPrefMode());
        sp.edit().putInt("MainTopActionID", id).commit();
    }

    /**
     * Pairs with isClickPermission, which reads false until this method stores true.
     */
    public static void setClickPermission(Context context, boolean b) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        sp.edit().putBoolean("clickPermission", b).commit();
    }

    /**
     * Pairs with setNewFeature. It reads 0 when unset.
     */
    public static int getNewFeature(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getInt("newFeature", 0);
    }

    /**
     * Prefixes the key with "module-", as setModuleValue does, so module values cannot clash with
     * other data keys unless those keys start with the same prefix.
     */
    public static String getModuleValue(String key) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString("module-" + key, "");
    }

    /**
     * Builds a TokenInfo from the "token" store written by saveToken. After clearToken, the fields
     * read as 0 and empty strings.
     */
    public static TokenInfo getTokenInfo() {
        TokenInfo info = new TokenInfo();
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("token", getPrefMode());
        info.setExpireTime(sp.getLong("expireAt", 0L));
        info.setToken(sp.getString("token", ""));
        info.setUuid(sp.getString("uuid", ""));
        return info;
    }

    /**
     * entity must not be null. All four city fields are written in one commit; getCityInfo reads
     * them back, and hasCity checks only cityName.
     */
    public static void saveCity(Context context, CityEntity entity) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putInt("cityCode", entity.getCode());
        editor.putString("cityName", entity.getName());
        editor.putString("cityIndex", entity.getIndex());
        editor.putString("cityTag", entity.getTag());
        editor.commit();
    }

    /** Saves a city given as CityInfo: its id is the city code, as saveCity(CityEntity) stores it. */
    public static void saveCity(Context context, CityInfo info) {
        // Index and tag are not copied from info, so saveCity writes whatever a fresh CityEntity
        // holds for them, replacing the stored values.
        CityEntity entity = new CityEntity();
        entity.setCode(info.getId());
        entity.setName(info.getName());
        saveCity(context, entity);
    }

    /**
     * time must not be null, because it is unboxed for putLong. Returns the commit result.
     */
    public static boolean setQueNotifiSettingTime(Long time) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.edit().putLong("showQueNotifiSettingTime", time).commit();
    }

    /**
     * Writes year-month-day without zero padding, which is the format that getMarketCloseDate
     * splits on "-".
     */
    public static void setMarketCloseDate(Context context, SolarDate closeDate) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("marketClose",
                closeDate.getYear() + "-" + closeDate.getMonth() + "-" + closeDate.getDay())
                .commit();
    }

    /**
     * Pairs with setFeedBackHint. It is false until that setter stores true.
     */
    public static boolean isFeedBackHint(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("feedBackHint", false);
    }

    /**
     * Decodes the text written by saveUserRoles. An unset or failed value gives an empty list,
     * never null.
     */
    public static List<String> getUserRoles() {
        SharedPreferences sp = getAppContext().getSharedPreferences("my_role",
                getPrefMode());
        String str = sp.getString("user_role", "");
        List<String> data = new ArrayList<String>();
        try {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            data = new Gson().fromJson(str, type);
        } catch (Exception e) {
        }
        if (data == null)
            return new ArrayList<String>();
        return data;
    }

    /**
     * The store and the key are both named transit_posts_status. It reads "" when unset.
     */
    public static String getTransitPostsStatus() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "transit_posts_status", getPrefMode());
        return sp.getString("transit_posts_status", "");
    }

    /**
     * Pairs with getConsigneeCity in UserMsg.
     */
    public static void setConsigneeCity(Context context, String city) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        sp.edit().putString("consigneeAddressCity", city).commit();
    }

    /**
     * Writes all three fields in one commit. clearToken later wipes the whole store.
     */
    public static void saveToken(String token, long expireAt, String uuid) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("token", getPrefMode()).edit()
                .putString("token", token).putLong("expireAt", expireAt)
                .putString("uuid", uuid).commit();
    }

    /**
     * Uses the same year-month-day text format as setMarketCloseDate.
     */
    public static void setMarketCommentDate(Context context,
                                            SolarDate currentDay) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit()
                .putString("marketComment",
                        currentDay.getYear() + "-" + currentDay.getMonth() + "-"
                                + currentDay.getDay()).commit();
    }

    /**
     * 返回网易云信是否登录成功过
     *
     * @param account
     * @return
     */
    public static boolean isNimLoggedIn(String account) {
        // Keeps one flag per account, under "nim_login_" + account, which setNimLogin writes.
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("nim_login_" + account, false);
    }

    /**
     * 获取网易云信的accid
     *
     * @return
     */
    public static String getNimAccid() {
        // Reads nim_accid in "data", which setNimAccid writes and removeNimAccid deletes.
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString("nim_accid", "");
    }

    /**
     * Returns "" after clearUserMsg or clearLoginInfo, and before any uid was saved.
     */
    public static String getUid(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getString("uid", "");
    }

    /**
     * Stored as text; getAddressTimeStamp returns a fixed default until this method runs.
     */
    public static void setAddressTimeStamp(Context context, String newTime) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        sp.edit().putString("addressTimeStamp", newTime).commit();
    }

    /**
     * Writes phone and phoneVerified in one commit and then notifies every listener, whether or
     * not the commit succeeded.
     */
    public static void savePhone(Context context, String phone,
                                 int phoneVerified) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("phone", phone);
        editor.putInt("phoneVerified", phoneVerified);
        editor.commit();
        if (listeners != null) {
            for (UserChangeListener l : listeners) {
                l.onChanged();
            }
        }
    }

    /**
     * Pairs with isMasterConsultGuide in "data".
     */
    public static void setMasterConsultGuide(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putBoolean("master_consult_guide", flag).commit();
    }

    /**
     * 返回昵称
     */
    public static String getNickname() {
        // Returns a fixed default name until saveNickname stores one.
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString("nickname", "陌生人");
    }

    /**
     * 获取网易云信的账号信息
     *
     * @return
     */
    public static String getNimAccount() {
        // Reads nim_account in "data". It is "" when unset.
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString("nim_account", "");
    }

    /**
     * Uses type 2, which has no branch of its own in getUploadTokenByType. It therefore reads the
     * unsuffixed keys shared with every other unlisted type; the _web keys belong to type 5.
     */
    public static UploadTokenResp getWebUploadToken(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        return getUploadTokenByType(context, 2);
    }

    /**
     * 设置整型常量
     *
     * @param name
     * @param i
     */
    public static void setIntByName(String name, int i) {
        // Writes into the shared "data" store, the same place getIntByName reads from.
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putInt(name, i).commit();
    }

    /**
     * A null info writes nothing. Token, email, phone, name and pwd are written only when
     * non-empty, so existing values survive empty fields. centerbg, snsJson and the int fields are
     * always overwritten. After the commit, every listener is notified.
     */
    public static void saveUserInfo(Context context, SnsAccountInfo info) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        if (info == null)
            return;
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        if (!TextUtils.isEmpty(info.getToken()))
            editor.putString("token", info.getToken());
        if (!TextUtils.isEmpty(info.getEmail()))
            editor.putString("email", info.getEmail());
        editor.putInt("emailVerified", info.getEmailVerified());
        // The concatenation is never empty, so the uid is written on every call.
        if (!TextUtils.isEmpty(info.getUid() + ""))
            editor.putString("uid", info.getUid() + "");
        if (!TextUtils.isEmpty(info.getPhone()))
            editor.putString("phone", info.getPhone());
        if (!TextUtils.isEmpty(info.getName()))
            editor.putString("name", info.getName());
        editor.putString("centerbg", info.getCenterBg());
        editor.putInt("phoneVerified", info.getPhoneVerified());
        editor.putInt("hasSquareInfo", info.getHasSquareInfo());
        if (!TextUtils.isEmpty(info.getPwd()))
            editor.putString("pwd", info.getPwd());
        editor.putString("snsJson", info.getSnsJson());
        editor.commit();

        if (listeners != null) {
            for (UserChangeListener l : listeners) {
                l.onChanged();
            }
        }
    }

    /** The user allowed the app to read the address book (asked in the app, beside the system permission). */
    public static void setContactAuthorized(Context context, boolean flag) {
        // context must not be null; this method has no fallback to the application context.
        context.getSharedPreferences("mySetting", getPrefMode()).edit().putBoolean("contactAuthorized", flag).commit();
    }

    public static boolean isContactAuthorized(Context context) {
        // context must not be null. The flag reads false until setContactAuthorized stores true.
        return context.getSharedPreferences("mySetting", getPrefMode()).getBoolean("contactAuthorized", false);
    }

    /** The user allowed the contacts to be matched with the birthdays kept on the server. */
    public static void setContactImportAuthorized(Context context, boolean flag) {
        // context must not be null; this method has no fallback to the application context.
        context.getSharedPreferences("mySetting", getPrefMode()).edit().putBoolean("contactImportAuthorized", flag).commit();
    }

    public static boolean isContactImportAuthorized(Context context) {
        // context must not be null. The flag reads false until setContactImportAuthorized stores
        // true.
        return context.getSharedPreferences("mySetting", getPrefMode()).getBoolean("contactImportAuthorized", false);
    }

    /**
     * Pairs with isMemoryContacted on memoryContacted in "data".
     */
    public static void setMemoryContacted(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putBoolean("memoryContacted", flag).commit();
    }

    /**
     * Reads 0 until setAlarmGuideAuthType stores a value.
     */
    public static int getAlarmGuideAuthType() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode());
        return sp.getInt("alarmGuideAuthType", 0);
    }

    /**
     * A generic string read from "data", returning "" when the key is absent.
     */
    public static String getDataString(String key) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString(key, "");
    }

    /**
     * 获取上传的token
     *
     * @return
     */
    public static UploadTokenResp getUploadTokenByType(Context context, int type) {
        // Each type number selects a key suffix: 5 gives _web, 4 _bravatar, 6 _anniversary, 7
        // _forum, 8 _video and 11 _live_img, and every other value falls to the unsuffixed keys.
        // saveUploadToken uses the same mapping, so a token is found only under the type it was
        // saved with. Missing values come back as empty strings and an expiry of 0.
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        UploadTokenResp resp = new UploadTokenResp();
        SharedPreferences sp = context.getSharedPreferences("fileupload",
                getPrefMode());
        if (type == 5) {

            resp.setToken(sp.getString("uploadToken_web", ""));
            resp.setExpires(sp.getLong("uploadExpires_web", 0l));
            resp.setAction(sp.getString("uploadAction_web", ""));
            resp.setUid(sp.getString("uploadUid_web", ""));
        } else if (type == 4) {
            resp.setToken(sp.getString("uploadToken_bravatar", ""));
            resp.setExpires(sp.getLong("uploadExpires_bravatar", 0l));
            resp.setAction(sp.getString("uploadAction_bravatar", ""));
            resp.setUid(sp.getString("uploadUid_bravatar", ""));
        } else if (type == 6) {
            resp.setToken(sp.getString("uploadToken_anniversary", ""));
            resp.setExpires(sp.getLong("uploadExpires_anniversary", 0l));
            resp.setAction(sp.getString("uploadAction_anniversary", ""));
            resp.setUid(sp.getString("uploadUid_anniversary", ""));
        } else if (type == 7) {
            resp.setToken(sp.getString("uploadToken_forum", ""));
            resp.setExpires(sp.getLong("uploadExpires_forum", 0l));
            resp.setAction(sp.getString("uploadAction_forum", ""));
            resp.setUid(sp.getString("uploadUid_forum", ""));
        } else if (type == 8) {
            resp.setToken(sp.getString("uploadToken_video", ""));
            resp.setExpires(sp.getLong("uploadExpires_video", 0l));
            resp.setAction(sp.getString("uploadAction_video", ""));
            resp.setUid(sp.getString("uploadUid_video", ""));
        } else if (type == 11) {
            resp.setToken(sp.getString("uploadToken_live_img", ""));
            resp.setExpires(sp.getLong("uploadExpires_live_img", 0l));
            resp.setAction(sp.getString("uploadAction_live_img", ""));
            resp.setUid(sp.getString("uploadUid_live_img", ""));
        } else {
            resp.setToken(sp.getString("uploadToken", ""));
            resp.setExpires(sp.getLong("uploadExpires", 0l));
            resp.setAction(sp.getString("uploadAction", ""));
            resp.setUid(sp.getString("uploadUid", ""));
        }
        return resp;
    }

    /**
     * Stores the flag under DevicePutResult in "data".
     */
    public static void setDevicePutResult(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putBoolean("DevicePutResult", flag).commit();
    }

    /**
     * getUserPerson expands a leading "default:" in this value when it reads it back.
     */
    public static void setPicp(Context context, String picp) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("picp", picp);
        editor.commit();
    }

    /**
     * Writes "module-" + key, which getModuleValue reads back.
     */
    public static void setModuleValue(String key, String v) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("module-" + key, v).commit();
    }

    /**
     * Keeps one flag per cnt, under "ask_" + cnt, which setAskFlag writes.
     */
    public static boolean isAskShown(Context context, String cnt) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("ask_" + cnt, false);
    }

    /**
     * 返回网易云信通知列表
     */
    public static String getNimMessages() {
        // Defaults to the text of an empty JSON array, so callers can parse the result even when
        // nothing is stored or after clearNimMessages.
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        return sp.getString("nim_messages", new JSONArray().toString());
    }

    /**
     * 获取存储Log的信息
     *
     * @param context
     * @return
     */
    public static UploadTokenResp getLogUploadToken(Context context) {
        // Uses the separate fileupload_log store, so clearUploadTokens leaves the log token in
        // place.
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        UploadTokenResp resp = new UploadTokenResp();
        SharedPreferences sp = context.getSharedPreferences("fileupload_log",
                getPrefMode());
        resp.setToken(sp.getString("uploadToken_log", ""));
        resp.setExpires(sp.getLong("uploadExpires_log", 0l));
        resp.setAction(sp.getString("uploadAction_log", ""));
        resp.setUid(sp.getString("uploadUid_log", ""));
        return resp;
    }

    /**
     * Stores showBackupDialog in "data"; the flag is committed synchronously.
     */
    public static void setShowBackupDialog(boolean flag) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode()).edit()
                .putBoolean("showBackupDialog", flag).commit();
    }

    /**
     * person must not be null. Only the name, the birth-date fields and modify are written;
     * avatar, gender, note, time and address are kept. Unlike saveUserPersonFull, no listener is
     * notified.
     */
    public static void saveUserPerson(Context context, Person person,
                                       boolean modified) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("name", person.getName());
        editor.putInt("year", person.getYear());
        editor.putInt("month", person.getMonth());
        editor.putInt("day", person.getDay());
        editor.putInt("islunar", person.getIsLunar());
        editor.putBoolean("modify", modified);
        editor.commit();
    }

    /**
     * Pairs with getNewFeature in UserMsg.
     */
    public static void setNewFeature(Context context, int newFeature) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putInt("newFeature", newFeature);
        editor.commit();
    }

    /**
     * Pairs with setCareCheckedAll in the carecheckedall store.
     */
    public static boolean isCareCheckedAll() {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("carecheckedall",
                getPrefMode());
        return sp.getBoolean("isCheckAll", false);
    }

    /**
     * 获取网易云信的登录信息
     *
     * @return
     */
    public static String getNimToken() {
        // Reads nim_token in "data", which setNimToken writes and removeNimToken deletes.
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        return sp.getString("nim_token", "");
    }

    /**
     * Rebuilds the SnsAccountInfo written by saveUserInfo. snsJson is parsed with LoginRespParser
     * and set only when it yields at least one entity; malformed JSON is printed and skipped. The
     * uid is set only when non-empty, and must then be decimal text, since Integer.valueOf throws
     * otherwise.
     */
    public static SnsAccountInfo getUserInfo(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SnsAccountInfo info = new SnsAccountInfo();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        info.setToken(sp.getString("token", ""));
        info.setEmail(sp.getString("email", ""));
        info.setName(sp.getString("name", ""));
        info.setCenterBg(sp.getString("centerbg", ""));
        info.setEmailVerified(sp.getInt("emailVerified", 0));
        info.setPhone(sp.getString("phone", ""));
        info.setPwd(sp.getString("pwd", ""));
        info.setModify(sp.getBoolean("modify", false));
        info.setHasSquareInfo(sp.getInt("hasSquareInfo", 0));

        String snsJson = sp.getString("snsJson", "");
        if (StringUtils.isNotBlank(snsJson)) {
            try {
                JSONArray array = new JSONArray(snsJson);
                LoginRespParser loginRespParser = new LoginRespParser();
                ArrayList<SnsEntity> snsEntities = loginRespParser.parseSnsList(array);
                if (snsEntities != null && snsEntities.size() != 0) {
                    info.setSnsEntities(snsEntities);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String uid = sp.getString("uid", "");
        if (!TextUtils.isEmpty(uid)) {
            info.setUid(Integer.valueOf(uid));
        }
        info.setPhoneVerified(sp.getInt("phoneVerified", 0));
        return info;
    }

    /**
     * 保存壁纸下载链接
     */
    public static void saveDownloadBgs(List<FileWrap> w) {
        // Serializes with Gson and applies asynchronously. getDownloadBgs decodes the value and
        // falls back to an empty list.
        String json = "";
        try {
            Type type = new TypeToken<List<FileWrap>>() {
            }.getType();
            json = new Gson().toJson(w, type);
        } catch (Exception e) {
        }
        SharedPreferences sp = getAppContext().getSharedPreferences("downbg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("downbg", json);
        editor.apply();
    }

    /**
     * A null person writes nothing and notifies no one. A time above 1440 (24 * 60) is divided by
     * 60 with integer division before it is stored: 1500 is stored as 25, while 600 is stored as
     * it is. getUserPerson applies the same rule on read, so a value stored here comes back
     * unchanged. Listeners are notified after the commit.
     */
    public static void saveUserPersonFull(Context context,
                                           Person currentUser, boolean modified) {
        if (currentUser == null)
            return;
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("name", currentUser.getName());
        editor.putString("picp", currentUser.getAvatar());
        editor.putInt("year", currentUser.getYear());
        editor.putInt("month", currentUser.getMonth());
        editor.putInt("day", currentUser.getDay());
        editor.putInt("islunar", currentUser.getIsLunar());
        editor.putInt("gender", currentUser.getGender());
        editor.putString("note", currentUser.getNote());
        if (currentUser.getTime() > 24 * 60) {
            editor.putInt("time", currentUser.getTime() / 60);
        } else {
            editor.putInt("time", currentUser.getTime());
        }
        editor.putBoolean("modify", modified);
        editor.putString("address", currentUser.getAddress());
        editor.commit();
        if (listeners != null) {
            for (UserChangeListener l : listeners) {
                l.onChanged();
            }
        }
    }

    /**
     * 保存网易云信的accid
     *
     * @param accid
     */
    public static void setNimAccid(String accid) {
        // Pairs with getNimAccid. removeNimAccid deletes the same key.
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("nim_accid", accid).commit();
    }

    /**
     * The inverse of shopListToJson. Blank or malformed text gives an empty list. An entry that is
     * not an object makes optJSONObject return null, and the resulting exception ends parsing,
     * returning the entries read before it. A missing "r" becomes "shoppingcar", and other missing
     * fields become "" or 0.
     */
    private static ArrayList<ShopEntity> parseShopList(String list) {
        JSONArray array;
        ArrayList<ShopEntity> ll = new ArrayList<ShopEntity>();
        try {
            array = new JSONArray(list);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject json = array.optJSONObject(i);
                ShopEntity e = new ShopEntity();
                e.setSku(json.optString("skuId"));
                e.setCartCount(json.optInt("count"));
                e.setSource(json.optString("r", "shoppingcar"));
                e.setHasMindService(json.optInt("hasMindService"));
                e.setPrivilegeId(json.optInt("privilegeId"));
                e.setAddOnTime(json.optLong("addOnTime"));
                ll.add(e);
            }
        } catch (Exception e) {
        }
        return ll;
    }

    /**
     * Every getSharedPreferences call in this class uses this mode, except the calls in
     * setWeixinPhotoUrl, getPhoneNumber and isFamousShown, which pass MODE_PRIVATE.
     */
    private static int getPrefMode() {
        // 决定创建的SharedPreferences的mode,
        // 常用的有Context.MODE_PRIVATE，Context.MODE_MULTI_PROCESS等
        return Context.MODE_MULTI_PROCESS;
    }

    /**
     * Returns true only if tag is in the stored set; a missing set means false. The comparison
     * uses equals, so it is case-sensitive.
     */
    public static boolean hasWarnedMethod(String code, String uid, String tag) {
        Context context = MyApplication.getInstance().getApplicationContext();
        String key = "hasWarnMethod" + uid + code;
        SharedPreferences sp = context.getSharedPreferences("web",
                getPrefMode());
        Set<String> ids = sp.getStringSet(key, null);
        if (ids == null) {
            return false;
        }
        boolean hasWarned = false;
        for (String id : ids) {
            if (id.equals(tag)) {
                hasWarned = true;
                break;
            }
        }
        return hasWarned;
    }

    /**
     * Pairs with setUserMsgClicked on isClick in UserMsg.
     */
    public static boolean isUserMsgClicked(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getBoolean("isClick", false);
    }

    /**
     * 获取用户生日信息
     *
     * @return
     */
    public static BirthData getBirthData(Context context) {
        // The defaults differ from getUserPerson: with nothing stored the result is year 0, month
        // 3, day 3, whereas getUserPerson gives 0 for all three.
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        BirthData data = new BirthData();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        data.setYear(sp.getInt("year", 0));
        data.setMonth(sp.getInt("month", 3));
        data.setDay(sp.getInt("day", 3));
        data.setIsLunar(sp.getInt("islunar", 0));
        return data;
    }

    /**
     * Returns the commit result; getNickname returns the stored value in place of its fixed
     * default.
     */
    public static boolean saveNickname(String nick) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.edit().putString("nickname", nick).commit();
    }

    /**
     * A version code of 0 is not stored, so the previous value stays.
     */
    public static void saveVersionCode(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        int version = DeviceInfo.getVersionCode(context);
        if (version == 0)
            return;
        sp.edit().putInt("version", version).commit();
    }

    /**
     * The same write as setDataString, through the application context.
     */
    public static void saveDataString(String key, String value) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString(key, value).commit();
    }

    /**
     * Returns early when id is already in the list. Otherwise it appends id to the stored JSON
     * array and commits; the raw string is parsed again rather than reusing list. Malformed stored
     * text makes both parses fail: the check sees an empty list, the append throws, and nothing is
     * written.
     */
    public static void addBirthMoreId(int id) {
        ArrayList<Integer> list = getBirthMoreIds();
        if (list.contains(id))
            return;
        Context context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        String cachedArray = sp.getString("birthmoreids", "");
        try {
            JSONArray array = StringUtils.isBlank(cachedArray) ? new JSONArray()
                    : new JSONArray(cachedArray);
            array.put(id);

            sp.edit().putString("birthmoreids", array.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when nothing is stored or when the text is not a JSON
     * array; addHistoryCity handles that null.
     */
    public static ArrayList<String> getHistoryCities() {
        Context context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        String cacheArray = sp.getString("historyCities", "");
        if (StringUtils.isBlank(cacheArray))
            return null;
        try {
            ArrayList<String> ids = new ArrayList<String>();
            JSONArray array = new JSONArray(cacheArray);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
            return ids;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The key is spelled "noticationcurrentalways", as in setNotificationAlways. It defaults to
     * true.
     */
    public static boolean isNotificationAlways(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("noticationcurrentalways", true);
    }

    /**
     * Pairs with setEnterGuideImport. It reads 0 when unset.
     */
    public static int getEnterGuideImport(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getInt("enterGuideImport", 0);
    }

    /**
     * Pairs with getAlarmGuideAuthType in "data".
     */
    public static void setAlarmGuideAuthType(int type) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode()).edit()
                .putInt("alarmGuideAuthType", type).commit();
    }

    /**
     * Keyed "alarmTimes" + eventId in UserMsg. removeWebAlarm and removeAlarmsAndReport remove the
     * same key, and getAlarmTime returns 0 once it is gone.
     */
    public static void setAlarmTime(String eventId, long time) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("UserMsg", getPrefMode()).edit()
                .putLong("alarmTimes" + eventId, time).commit();
    }

    /**
     * 保存网易云信的通知列表
     */
    public static void setNimMessages(String msgs) {
        // Stores the text as given; getNimMessages returns "[]" only when the key is absent.
        getAppContext().getSharedPreferences("data", getPrefMode()).edit()
                .putString("nim_messages", msgs).commit();
    }

    /**
     * After this call, isCommunityNoticeNew returns false for id.
     */
    public static void addCommunityNotice(String id) {
        // copy: the set returned by SharedPreferences must not be modified
        Set<String> noticeIds = new HashSet<String>(getAppContext()
                .getSharedPreferences("data", getPrefMode()).getStringSet(
                        "alreadycommunityNotice", new HashSet<String>()));
        noticeIds.add(id);
        getAppContext()
                .getSharedPreferences("data", getPrefMode()).edit().putStringSet("alreadycommunityNotice", noticeIds)
                .commit();
    }

    /**
     * Reads 0 until setHomeMenuVersion stores a version.
     */
    public static int getHomeMenuVersion() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext().getSharedPreferences("data", getPrefMode());
        return sp.getInt("home_menu_version", 0);
    }

    /**
     * Returns -1 when nothing is stored, but 1 after clearUserMsg, which writes 1.
     */
    public static int getGender(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getInt("gender", -1);
    }

    /**
     * Applied asynchronously; isCareCheckedAll reads the flag back.
     */
    public static void setCareCheckedAll(boolean isAll) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("carecheckedall",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("isCheckAll", isAll);
        editor.apply();
    }

    /**
     * Keyed by photo, with the open id as the value, in a store opened with MODE_PRIVATE instead
     * of getPrefMode().
     */
    public static void setWeixinPhotoUrl(Context context, String photo,
                                         String userOPenId) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("weixinPhotoUrl", Context.MODE_PRIVATE);
        sp.edit().putString(photo, userOPenId).commit();
    }

    /**
     * 保存网易云信的登录信息
     */
    public static void setNimToken(String token) {
        // Pairs with getNimToken; removeNimToken deletes the key.
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("nim_token", token).commit();
    }

    /**
     * Appends city at the end when absent and rewrites the whole array. The list has no size limit
     * here.
     */
    public static void addHistoryCity(String city) {
        Context context = MyApplication.getInstance().getApplicationContext();
        ArrayList<String> owners = getHistoryCities();
        if (owners == null)
            owners = new ArrayList<String>();
        if (!owners.contains(city))
            owners.add(city);
        JSONArray array = new JSONArray();
        for (String id : owners) {
            array.put(id);
        }
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("historyCities", array.toString()).commit();
    }

    /**
     * 首页是否显示红点
     * @return
     */
    public static boolean isHomeRedDot() {
        // Pairs with setHomeRedDot, which writes the flag with apply.
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("home_page_red_dot", false);
    }

    /**
     * Reads findActivityId from "data", returning -1 when unset.
     */
    public static int getFindActivityId() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode());
        return sp.getInt("findActivityId", -1);
    }

    /**
     * Reads the pwd that saveUserInfo writes only when non-empty. clearUserMsg and clearLoginInfo
     * blank it.
     */
    public static String getPwd(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getString("pwd", "");
    }

    /**
     * Clears live_show_give_time and commits before the put, so the store ends up holding only
     * liveId as true, and earlier ids no longer read as given.
     */
    public static void setLiveShowGiven(String liveId) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("live_show_give_time",
                getPrefMode());
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        editor.putBoolean(liveId, true);
        editor.apply();
    }

    /**
     * Pairs with isWheelSolar, which defaults to true.
     */
    public static void setWheelSolar(Context context, boolean solar) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("wheelSolar", solar);
        editor.commit();
    }

    /**
     * Pairs with isNotificationAlways on the noticationcurrentalways key.
     */
    public static void setNotificationAlways(Context context, boolean isTrue) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("noticationcurrentalways", isTrue);
        editor.commit();
    }

    /**
     * Keeps a count per event name in one JSON object under hasClickEvent: stored {"share":2} plus
     * addClickEvent("share") gives {"share":3}, and a new name starts at 1. Malformed stored text
     * throws, is swallowed, and the click is not counted.
     */
    public static void addClickEvent(String event) {
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        String ifOnce = sp.getString("hasClickEvent", "");
        try {
            JSONObject json = StringUtils.isBlank(ifOnce) ? new JSONObject()
                    : new JSONObject(ifOnce);
            int count = json.optInt(event, 0) + 1;
            json.put(event, count);
            sp.edit().putString("hasClickEvent", json.toString()).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Blank or malformed text gives an empty list, and optInt turns a non-numeric entry into 0.
     */
    public static ArrayList<Integer> getHotCities(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        ArrayList<Integer> codes = new ArrayList<Integer>();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        String hotCities = sp.getString("hotCities", "");
        if (!StringUtils.isBlank(hotCities)) {
            try {
                JSONArray array = new JSONArray(hotCities);
                for (int i = 0; i < array.length(); i++) {
                    codes.add(array.optInt(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return codes;
    }

    /**
     * 获取保存的手机号
     *
     * @return
     */
    public static String getPhoneNumber(Context context) {
        // Reads from a store opened with MODE_PRIVATE rather than getPrefMode().
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("phoneNumberTelvito", Context.MODE_PRIVATE);
        return sp.getString("phone", "");
    }

    public static Person getUserPerson(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        Person u = new Person();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        u.setId(0);
        u.setName(sp.getString("name", ""));
        u.setGender(sp.getInt("gender", -1));
        // A picp value starting with "default:" has that prefix replaced by the avatar base
        // address; replaceFirst treats "^default:" as a regex anchored at the start, so
        // "default:a.png" becomes the base address followed by "a.png". Other values are returned
        // unchanged.
        u.setAvatar(sp
                .getString("picp", "")
                .replaceFirst(
                        "^default:",
                        "http://avatars.example/Resource/img/headicon/"));
        u.setPhone(sp.getString("phone", ""));
        u.setYear(sp.getInt("year", 0));
        u.setMonth(sp.getInt("month", 0));
        u.setDay(sp.getInt("day", 0));
        u.setIsLunar(sp.getInt("islunar", 0));
        u.setNote(sp.getString("note", ""));
        u.setAddress(sp.getString("address", ""));
        // The same rule as saveUserPersonFull: a stored value above 1440 is divided by 60 with
        // integer division, so 2000 becomes 33.
        int time = sp.getInt("time", 0);
        if (time > 24 * 60) {
            time = time / 60;
            u.setTime(time);
        } else {
            u.setTime(time);
        }
        // Maps the special-birthday switch to -1 when it is on, which is also the case for an
        // unset switch, and to 0 when it is off.
        boolean specialflag = isSpecialBirthdayOn(context);
        int suqi;
        if (specialflag) {
            suqi = -1;
        } else {
            suqi = 0;
        }
        u.setSpecialFlag(suqi);
        return u;
    }

    /**
     * Tags are kept as a set, so adding the same tag twice stores it only once.
     */
    public static void addWarnMethod(String code, String uid, String tag) {
        Context context = MyApplication.getInstance().getApplicationContext();
        String key = "hasWarnMethod" + code + uid;
        SharedPreferences sp = context.getSharedPreferences("web",
                getPrefMode());
        Set<String> ids = sp.getStringSet(key, null);
        // copy: the set returned by SharedPreferences must not be modified
        ids = ids == null ? new HashSet<String>() : new HashSet<String>(ids);
        ids.add(tag);
        sp.edit().putStringSet(key, ids).commit();
    }

    /**
     * Keyed by the current calendar year as text, so each year holds one wish and a second call in
     * the same year replaces it. getWishMap returns the wishes of all years.
     */
    public static void setWishForYear(Context context, String wish) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("wish", getPrefMode());
        Editor editor = sp.edit();
        editor.putString("" + Calendar.getInstance().get(Calendar.YEAR), wish);
        editor.commit();
    }

    /**
     * 设置隐私
     */
    public static void setPrivacy(Context context, int privacy) {
        // Pairs with getPrivacy. It reads 0 when unset.
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putInt("Privacy", privacy);
        editor.commit();
    }

    /**
     * The same as addToCartFull with masterId 0, so a matching cart entry has its privilegeId
     * reset to 0.
     */
    public static void addToCart(int count, String skuId, String gift, int hasMindService) {
        addToCartFull(count, skuId, gift, 0, hasMindService);
    }

    /**
     * Reads the "dailyforcast" key that setDailyForecast writes.
     */
    public static boolean isDailyForecast(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("dailyforcast", false);
    }

    /**
     * Decodes the Gson text of savePlayList. Blank or malformed text gives an empty list, never
     * null.
     */
    public static ArrayList<FileWrap> getPlayList() {
        SharedPreferences sp = getAppContext().getSharedPreferences("playList",
                getPrefMode());
        String str = sp.getString("playList", "");
        ArrayList<FileWrap> data = new ArrayList<FileWrap>();
        try {
            Type type = new TypeToken<ArrayList<FileWrap>>() {
            }.getType();
            data = new Gson().fromJson(str, type);
        } catch (Exception e) {
        }
        if (data == null)
            return new ArrayList<FileWrap>();
        return data;
    }

    /**
     * Only checks that the UserMsg token is non-empty. clearUserMsg and clearLoginInfo both blank
     * it, and the separate "token" store behind getTokenInfo is not consulted.
     */
    public static boolean isLoggedIn(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        String token = sp.getString("token", "");
        return !token.equals("");
    }

    /**
     * Applied asynchronously; isHomeRedDot reads it back.
     */
    public static void setHomeRedDot(boolean b) {
        getAppContext().getSharedPreferences("data", getPrefMode()).edit().putBoolean("home_page_red_dot", b).apply();
    }

    /**
     * True once saveCity has stored a non-empty city name.
     */
    public static boolean hasCity(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return !sp.getString("cityName", "").equals("");
    }

    /**
     * This is the "push" switch in mySetting, which is separate from the "push" text kept in the
     * "ter" store.
     */
    public static void setPushEnabled(Context context, boolean b) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putBoolean("push", b).commit();
    }

    /**
     * Requires at least the application context to show the toast. New entries take gift as their
     * source and the current time in seconds as addOnTime. The whole cart is rewritten in one
     * commit.
     */
    public static void addToCartFull(int count, String skuId, String gift, int masterId, int hasMindService) {
        Context context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("shoppingcar",
                getPrefMode());
        String s = sp.getString("market", "");
        ArrayList<ShopEntity> list = parseShopList(s);
        boolean has = false;
        // Every entry with this sku is updated: its count grows by count, and its privilegeId,
        // hasMindService and addOnTime are overwritten, while its source stays as first added.
        for (ShopEntity e : list) {
            if (e.getSku().equals(skuId)) {
                has = true;
                e.setCartCount(e.getCartCount() + count);
                e.setPrivilegeId(masterId);
                e.setHasMindService(hasMindService);
                e.setAddOnTime(System.currentTimeMillis() / 1000);
            }
        }
        if (!has) {
            // The 100-entry limit applies only to new skus. The toast uses duration 0, which is
            // Toast.LENGTH_SHORT, and the method returns without saving.
            if (list.size() >= 100) {
                Toast.makeText(context,
                        "购物车商品数量已达上限，请您先去结算或清理", 0).show();
                return;
            }
            ShopEntity unit = new ShopEntity();
            unit.setSku(skuId);
            unit.setCartCount(count);
            unit.setSource(gift);
            unit.setHasMindService(hasMindService);
            unit.setPrivilegeId(masterId);
            unit.setAddOnTime(System.currentTimeMillis() / 1000);
            list.add(unit);
        }
        String cartJson = shopListToJson(list);
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shoppingcar", getPrefMode()).edit()
                .putString("market", cartJson).commit();
    }

    /**
     * Defaults to true, so an upload counts as succeeded until setUploadSuccess stores false.
     */
    public static boolean isUploadSuccess(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("uploadSuccess", true);
    }

    /**
     * Reads Privacy from mySetting, returning 0 when unset.
     */
    public static int getPrivacy(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getInt("Privacy", 0);
    }

    /** Remembers a viewed cake (newest first, at most 20, one entry per goods id). */
    public static void saveViewedCake(String name, String goodsId, String image, String unitId) {
        SharedPreferences sp = getAppContext().getSharedPreferences("data", getPrefMode());
        JSONArray saved;
        try {
            // Unset or malformed text starts from an empty array.
            saved = new JSONArray(sp.getString("viewed_cakes", "[]"));
        } catch (Exception e) {
            saved = new JSONArray();
        }
        JSONArray result = new JSONArray();
        try {
            JSONObject cake = new JSONObject();
            cake.put("name", name);
            cake.put("id", goodsId);
            cake.put("image", image);
            cake.put("unitId", unitId);
            result.put(cake);
            // Stored entries that are not objects are skipped. If an exception occurs after the
            // new cake was put, the partly built result is still stored with apply.
            for (int i = 0; i < saved.length() && result.length() < 20; i++) {
                JSONObject old = saved.optJSONObject(i);
                if (old != null && !String.valueOf(goodsId).equals(old.optString("id"))) {
                    result.put(old);
                }
            }
        } catch (Exception e) {
        }
        sp.edit().putString("viewed_cakes", result.toString()).apply();
    }

    /**
     * Returns the live set from SharedPreferences; callers must not modify it, which is why
     * addViewedStrategy copies it first.
     */
    public static Set<String> getViewedStrategies() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode());
        Set<String> ids = sp.getStringSet("viewed_strategies",
                new HashSet<String>());
        return ids;
    }

    /**
     * Stores isFirstCare as false in the IS_FIRST store with apply.
     */
    public static void setFirstCareDone() {
        SharedPreferences sp = getAppContext().getSharedPreferences("IS_FIRST",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("isFirstCare", false);
        editor.apply();
    }

    /**
     * Stores addedAllFind in mySetting with a synchronous commit.
     */
    public static void setAddedAllFind(Context context, boolean isAdded) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("addedAllFind", isAdded);
        editor.commit();
    }

    /**
     * Pairs with isPushStrategyEnabled, which defaults to true.
     */
    public static void setPushStrategy(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putBoolean("push_strategy", flag).commit();
    }

    /**
     * A blank tabStamp is ignored, so the stored homeTab keeps its previous value.
     */
    public static void setHomeTab(String tabStamp) {
        if (StringUtils.isBlank(tabStamp))
            return;
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode());
        Editor editor = sp.edit();
        editor.putString("homeTab", tabStamp);
        editor.commit();

    }

    /**
     * Expects the {"ids":[...]} object written by addIgnoredBannerId. An object without ids, or
     * malformed text, yields an empty list.
     */
    public static ArrayList<String> getIgnoredBannerIds() {
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        String ignored = sp.getString("IgnoreBannerIds", "");
        if (TextUtils.isEmpty(ignored))
            return new ArrayList<String>();
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONObject(ignored).optJSONArray("ids");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Defaults to true, so push counts as enabled until setPushEnabled stores false.
     */
    public static boolean isPushEnabled(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("push", true);
    }

    /**
     * Reads the time that setAlarmTime stored, or 0 when the alarm was never timed or has been
     * removed.
     */
    public static long getAlarmTime(String eventId) {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("UserMsg", getPrefMode())
                .getLong("alarmTimes" + eventId, 0L);
    }

    /**
     * 保存常量布尔值
     *
     * @param name
     * @param flag
     */
    public static void setNamedFlag(String name, boolean flag) {
        // Identical in effect to saveNamedFlag and storeNamedFlag: the store and the key are both
        // name, and the write is applied.
        Context context = getAppContext();
        context.getSharedPreferences(name, getPrefMode()).edit()
                .putBoolean(name, flag).apply();
    }

    /**
     * URL-decodes info as UTF-8, parses it as a JSON object and stores the decoded text under its
     * "id", or under "" when the object has no id. For example, %7B%22id%22%3A%22a1%22%7D is
     * stored under "a1". Returns false for blank input or text that does not decode and parse;
     * otherwise it returns true after the commit.
     */
    public static boolean addWebAlarm(Context context, String info) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        if (StringUtils.isBlank(info))
            return false;
        SharedPreferences sp = context.getSharedPreferences("webAlarm",
                getPrefMode());
        Editor editor = sp.edit();
        try {
            info = URLDecoder.decode(info, "utf-8");
            JSONObject json = new JSONObject(info);
            editor.putString(json.optString("id"), info);
            editor.commit();
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Uses type 2, which saveUploadToken maps to the unsuffixed keys shared with every other
     * unlisted type.
     */
    public static void saveWebUploadToken(Context context, UploadTokenResp resp) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        saveUploadToken(context, resp, 2);
    }

    /**
     * Checks only the webAlarm store, not the matching alarmTimes entry in UserMsg.
     */
    public static boolean hasWebAlarm(Context context, String alarmId) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("webAlarm",
                getPrefMode());
        return sp.contains(alarmId);
    }

    /**
     * Unset text is "", which makes the JSONArray constructor throw; that is swallowed and an
     * empty list is returned.
     */
    public static ArrayList<String> getIgnoredPersons(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        JSONArray array;
        String ignored = sp.getString("ignored_persons", "");
        ArrayList<String> list = new ArrayList<String>();
        try {
            array = new JSONArray(ignored);
            if (array.length() <= 0)
                return list;
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }

        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Defaults to true until setPushStrategy stores false.
     */
    public static boolean isPushStrategyEnabled(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("push_strategy", true);
    }

    /**
     * Turns each stored alarm into a ShareRecord: body becomes the title, id the share URL, uri
     * the image, fireDate the timestamp, repeatInterval the type, and an "event" object becomes
     * the desc text. The order follows the map's iteration order, which is unspecified.
     */
    public static ArrayList<ShareRecord> getWebAlarms(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("webAlarm",
                getPrefMode());
        HashMap<String, String> map = (HashMap<String, String>) sp.getAll();
        ArrayList<ShareRecord> lists = new ArrayList<ShareRecord>();
        if (map == null || map.size() == 0) {
            return lists;
        }
        Set<String> ids = map.keySet();
        if (ids == null || ids.size() == 0) {
            return lists;
        }
        for (String key : ids) {
            try {
                String record = map.get(key);
                JSONObject json = new JSONObject(record);
                ShareRecord temp = new ShareRecord();
                temp.setTitle(json.optString("body"));
                temp.setShareUrl(json.optString("id"));
                temp.setShareImage(json.optString("uri"));
                temp.setTimestamp(json.optLong("fireDate"));
                temp.setType(json.optInt("repeatInterval"));
                if (json.has("event")) {
                    JSONObject event = json.optJSONObject("event");
                    temp.setDesc(event.toString());
                }
                lists.add(temp);
            } catch (JSONException e) {
                e.printStackTrace();
                // Any malformed record clears the whole webAlarm store, but the loop keeps going
                // over the map it has already read, so the returned list still holds every record
                // that parses.
                clearWebAlarms(context);
            }
        }
        return lists;
    }

    /**
     * Identical in effect to setNamedFlag and storeNamedFlag.
     */
    public static void saveNamedFlag(String name, boolean flag) {
        Context context = getAppContext();
        context.getSharedPreferences(name, getPrefMode()).edit()
                .putBoolean(name, flag).apply();
    }

    /**
     * Stores the minutes value that getNoticeTime returns; it overrides the random value that
     * getNoticeTime would otherwise pick.
     */
    public static void setNoticeTime(Context context, int minutes) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("alarm",
                getPrefMode());
        sp.edit().putInt("NoticeTime", minutes).commit();
    }

    /**
     * resp must not be null. The type-to-suffix mapping is the same as in getUploadTokenByType,
     * and the four fields of one type are written in a single commit, leaving the keys of other
     * types alone.
     */
    public static void saveUploadToken(Context context, UploadTokenResp resp,
                                       int type) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("fileupload",
                getPrefMode());
        Editor editor = sp.edit();
        if (type == 5) {
            editor.putString("uploadToken_web", resp.getToken());
            editor.putLong("uploadExpires_web", resp.getExpires());
            editor.putString("uploadAction_web", resp.getAction());
            editor.putString("uploadUid_web", resp.getUid());
        } else if (type == 4) {
            editor.putString("uploadToken_bravatar", resp.getToken());
            editor.putLong("uploadExpires_bravatar", resp.getExpires());
            editor.putString("uploadAction_bravatar", resp.getAction());
            editor.putString("uploadUid_bravatar", resp.getUid());
        } else if (type == 6) {
            editor.putString("uploadToken_anniversary", resp.getToken());
            editor.putLong("uploadExpires_anniversary", resp.getExpires());
            editor.putString("uploadAction_anniversary", resp.getAction());
            editor.putString("uploadUid_anniversary", resp.getUid());
        } else if (type == 7) {
            editor.putString("uploadToken_forum", resp.getToken());
            editor.putLong("uploadExpires_forum", resp.getExpires());
            editor.putString("uploadAction_forum", resp.getAction());
            editor.putString("uploadUid_forum", resp.getUid());
        } else if (type == 8) {
            editor.putString("uploadToken_video", resp.getToken());
            editor.putLong("uploadExpires_video", resp.getExpires());
            editor.putString("uploadAction_video", resp.getAction());
            editor.putString("uploadUid_video", resp.getUid());
        } else if (type == 11) {
            editor.putString("uploadToken_live_img", resp.getToken());
            editor.putLong("uploadExpires_live_img", resp.getExpires());
            editor.putString("uploadAction_live_img", resp.getAction());
            editor.putString("uploadUid_live_img", resp.getUid());
        } else {
            editor.putString("uploadToken", resp.getToken());
            editor.putLong("uploadExpires", resp.getExpires());
            editor.putString("uploadAction", resp.getAction());
            editor.putString("uploadUid", resp.getUid());
        }
        editor.commit();
    }

    /**
     * Pairs with getMasterInShop under "master" in the shoppingcar store.
     */
    public static void setMasterInShop(String uid) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shoppingcar", getPrefMode()).edit()
                .putString("master", uid).commit();
    }

    /**
     * This is the same application context that the null-context fallbacks throughout the class
     * use.
     */
    public static Context getAppContext() {
        return MyApplication.getInstance().getApplicationContext();
    }

    /**
     * Pairs with setPushDeviceToken. It reads "" when unset.
     */
    public static String getPushDeviceToken(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getString("pushDeviceToken", "");
    }

    /**
     * Defaults to true until setWheelSolar stores false.
     */
    public static boolean isWheelSolar(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getBoolean("wheelSolar", true);
    }

    /**
     * Sets showNotifiSetting to true and returns the commit result; isShowNotifiSetting reads it
     * back.
     */
    public static boolean setShowNotifiSetting() {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.edit().putBoolean("showNotifiSetting", true).commit();
    }

    /**
     * Stores whatever count is given; the count is not incremented here.
     */
    public static void setAppLaunchCount(Context context, int count) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putInt("appLaunch_count", count).commit();
    }

    /**
     * Applied asynchronously into fileupload_log, which getLogUploadToken reads and
     * clearUploadTokens leaves untouched.
     */
    public static void saveLogUploadToken(Context context, UploadTokenResp resp) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("fileupload_log",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("uploadToken_log", resp.getToken());
        editor.putLong("uploadExpires_log", resp.getExpires());
        editor.putString("uploadAction_log", resp.getAction());
        editor.putString("uploadUid_log", resp.getUid());
        editor.apply();
    }

    /**
     * context must not be null. getWebAlarms calls this when a stored record fails to parse.
     */
    public static void clearWebAlarms(Context context) {
        SharedPreferences sp = context.getSharedPreferences("webAlarm",
                getPrefMode());
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * When the user has not agreed, this clears the whole privacy3 store with apply. It returns
     * the stored value without touching AppFlags.enabled.
     */
    public static boolean checkPrivacyAgreed() {
        SharedPreferences sp = getAppContext().getSharedPreferences("privacy3",
                getPrefMode());
        boolean isAgree = sp.getBoolean("isAgree", false);
        if (!isAgree) {
            Editor editor = sp.edit();
            editor.clear();
            editor.apply();
        }
        return isAgree;
    }

    /**
     * 返回首页推荐弹框 true:首页进行弹窗展示
     *
     * @param context
     * @return
     */
    public static boolean isRecommendPop(Context context) {
        // Defaults to true until setRecommendPop stores false.
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("recommendpop", true);
    }

    /**
     * Returns every year-to-wish entry written by setWishForYear; the keys are year numbers as
     * text.
     */
    public static Map<String, String> getWishMap(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("wish", getPrefMode());
        return (Map<String, String>) sp.getAll();
    }

    /**
     * Identical in effect to setNamedFlag and saveNamedFlag.
     */
    public static void storeNamedFlag(String name, boolean flag) {
        Context context = getAppContext();
        context.getSharedPreferences(name, getPrefMode()).edit()
                .putBoolean(name, flag).apply();
    }

    /**
     * context must not be null. The set replaces the whole postIds entry, and the commit result is
     * returned.
     */
    public static boolean savePostIds(Context context, Set<String> postIds) {
        getAppContext().getSharedPreferences("data", getPrefMode());
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.edit().putStringSet("postIds", postIds).commit();
    }

    /**
     * 设置为需要首页进行弹窗展示
     *
     * @param context
     */
    public static void setRecommendPop(Context context, boolean recommendpop) {
        // Pairs with isRecommendPop on recommendpop in mySetting.
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("recommendpop", recommendpop);
        editor.commit();
    }

    /**
     * Stores "" rather than removing the key, which getShopList reads as an empty cart. The master
     * and owner keys in the same store are kept.
     */
    public static void clearShop() {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("shoppingcar", getPrefMode()).edit()
                .putString("market", "").commit();
    }

    /**
     * 获取是否为新注册用户
     *
     * @param userId
     * @return
     */
    public static boolean isNewRegister(int userId) {
        // Reads the per-user flag that setNewRegister writes.
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("new_register_" + userId, false);
    }

    /**
     * 获取地址数据
     *
     * @return
     */
    public static String getRegionJson() {
        // Applied through setRegionJson. It reads "" when unset.
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "regionJson", getPrefMode());
        return sp.getString("regionJson", "");
    }

    /**
     * String获取浏览过的商品
     *
     * @return
     */
    public static JSONArray getBrowsingProducts() {
        // Returns null for blank or malformed text; addBrowsingProduct treats that null as an
        // empty history.
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode());
        String json = sp.getString("browsingCake", "");
        if (StringUtils.isBlank(json))
            return null;
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pairs with isTestApi in the testapi store.
     */
    public static void setTestApi(boolean flag) {
        SharedPreferences sp = getAppContext().getSharedPreferences("testapi",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("testapi", flag);
        editor.commit();
    }

    /**
     * Applied asynchronously; isNewUser reads it back.
     */
    public static void setNewUser(boolean flag) {
        getAppContext().getSharedPreferences("isNewUser", getPrefMode()).edit()
                .putBoolean("isNewUser", flag).apply();
    }

    /**
     * Stores rememberBirthCount in "data", overwriting the previous count.
     */
    public static void setRememberBirthCount(Context context, int count) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putInt("rememberBirthCount", count);
        editor.commit();
    }

    /**
     * Clears the whole care_checked_list store, so getCareCheckedList returns an empty list
     * afterwards.
     */
    public static void clearCareChecked() {
        Context context = getAppContext();
        context.getSharedPreferences("care_checked_list", getPrefMode()).edit()
                .clear().commit();
    }

    /**
     * True when version is unset, or after removeVersion, as well as when 0 was stored.
     */
    public static boolean isVersionZero(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getInt("version", 0) == 0;
    }

    /**
     * 获取拉取地址信息的uri
     *
     * @return
     */
    public static String getRegionUri() {
        // Applied through setRegionUri. It reads "" when unset.
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "regionUri", getPrefMode());
        return sp.getString("regionUri", "");
    }

    /**
     * Queries the runtime permissions through PermissionUtils for both calendar permissions; the
     * flag stored by setCalendarPermission plays no part.
     */
    public static boolean hasCalendarPermission(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        return PermissionUtils.hasPermissions(context,
                "android.permission.WRITE_CALENDAR",
                "android.permission.READ_CALENDAR");
    }

    /**
     * Scopes the key by uid and device id: key "k", uid "5" and device id "d" give "5-k-d".
     * getWebValue builds the same key, so a value is found only for the same uid and the same
     * device id.
     */
    public static void putWebValue(String key, String uid, String value) {
        Context context = MyApplication.getInstance().getApplicationContext();
        key = uid + "-" + key + "-"
                + StatFacade.getDeviceInfo(null).getDeviceId();
        SharedPreferences sp = context.getSharedPreferences("web",
                getPrefMode());
        sp.edit().putString(key, value).commit();
    }

    /**
     * Pairs with isAutoAddBirth in mySetting.
     */
    public static void setAutoAddBirth(Context context, boolean autoAdd) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putBoolean("autoAddBirth", autoAdd).commit();
    }

    /**
     * The key is the decimal index in "data": index 12 writes the key "12", which isFlagByIndexSet
     * reads.
     */
    public static void setFlagByIndex(Context context, int index, boolean value) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putBoolean("" + index, value).commit();
    }

    /**
     * Applied asynchronously. Afterwards getLastImUuid returns "" and getLastImStatus returns the
     * read status.
     */
    public static void clearLastImMessage() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "last_im_message", getPrefMode());
        Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * The large default means an unset version is not outdated for any version code below it. With
     * 120 stored and a current code of 121, the result is true.
     */
    public static boolean isVersionOutdated(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getInt("version", 10000000) < DeviceInfo.getVersionCode(context);
    }

    /**
     * Reads the key "" + index written by setFlagByIndex; it is false when unset.
     */
    public static boolean isFlagByIndexSet(Context context, int index) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("" + index, false);
    }

    /**
     * The key is "has_changed_" + the uid of the current account, or just "has_changed_" when
     * there is no account; saveHasChanged builds it the same way.
     */
    public static boolean hasChangedForUser() {
        SnsAccountInfo user = MyApplication.getInstance().getAccountInfo();
        StringBuilder sb = new StringBuilder();
        if (user != null) {
            sb.append(user.getUid());
        }
        return getAppContext().getSharedPreferences("data", getPrefMode())
                .getBoolean("has_changed_" + sb.toString(), false);
    }

    /**
     * Stores milliseconds as given, which getEnterAlarmTime returns.
     */
    public static void setEnterAlarmTime(long currentTimeMillis) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode()).edit()
                .putLong("enterAlarmTime", currentTimeMillis).commit();
    }

    /**
     * context must not be null; getBillMonth reads the value back.
     */
    public static void setBillMonth(Context context, int month) {
        getAppContext().getSharedPreferences("data", getPrefMode());
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putInt("bill_month", month).commit();
    }

    /**
     * Stores rememberOvertCount in "data", overwriting the previous count.
     */
    public static void setRememberOvertCount(Context context, int count) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putInt("rememberOvertCount", count);
        editor.commit();
    }

    /**
     * Removes each key one by one and applies; afterwards getLiveEntity returns null because the
     * channel is blank.
     */
    public static void clearLiveEntity() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "liveEntity", getPrefMode());
        if (sp == null)
            return;
        Map<String, ?> all = sp.getAll();
        Editor editor = sp.edit();
        for (String key : all.keySet()) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * The key is spelled "sepicalBirthday", as in setSpecialBirthday. It defaults to true.
     */
    public static boolean isSpecialBirthdayOn(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("sepicalBirthday", true);
    }

    /**
     * Pairs with setAlarmEvents. It reads "" when unset.
     */
    public static String getAlarmEvents() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("alarmEvents", getPrefMode());
        return sp.getString("events", "");
    }

    /**
     * Only the exact string "yes", as written by setCloseFollow, counts; anything else, including
     * absence, returns false.
     */
    public static boolean hasCloseFollow(String eventId) {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "hasCloseFollow", getPrefMode());
        String vote = sp.getString(eventId, "");
        if ("yes".equals(vote)) {
            return true;
        }
        return false;
    }

    /**
     * msg must not be null and must have a status. Its uuid and the int value of its status are
     * stored, and getLastImStatus maps that value back through MsgStatusEnum.statusOfValue.
     */
    public static void saveLastImMessage(IMMessage msg) {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "last_im_message", getPrefMode());
        Editor editor = sp.edit();
        editor.putString("uuid", msg.getUuid());
        editor.putInt("status", msg.getStatus().getValue());
        editor.apply();
    }

    /**
     * Pairs with getBirthReminder. It reads 0 when unset.
     */
    public static void setBirthReminder(Context context, int birth_reminder) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putInt("birth_reminder", birth_reminder).commit();
    }

    /**
     * Rebuilds the array from getReserveWishes and appends the uuid of each person not already
     * stored; a uuid repeated within persons is appended once per occurrence. Null or empty input
     * writes nothing.
     */
    public static void saveReserveWishes(ArrayList<Person> persons) {
        if (persons == null || persons.size() == 0)
            return;
        ArrayList<String> ids = getReserveWishes();
        JSONArray array = new JSONArray();
        for (String id : ids) {
            array.put(id);
        }
        for (Person person : persons) {
            String id = person.getUuid();
            if (!ids.contains(id))
                array.put(id);
        }
        getAppContext().getSharedPreferences("data", getPrefMode()).edit()
                .putString("ReserveWishes", array.toString()).commit();

    }

    /**
     * Removes the key, so getNimMessages falls back to its empty-array default.
     */
    public static void clearNimMessages() {
        getAppContext().getSharedPreferences("data", getPrefMode()).edit()
                .remove("nim_messages").commit();
    }

    /**
     * The key is spelled "speicalDay", as in setSpecialDay. It defaults to true.
     */
    public static boolean isSpecialDayOn(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("speicalDay", true);
    }

    /**
     * Unset or malformed text gives an empty list, never null.
     */
    public static ArrayList<String> getReserveWishes() {
        ArrayList<String> ids = new ArrayList<String>();
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        String cache = sp.getString("ReserveWishes", "");
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONArray array = new JSONArray(cache);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.optString(i));
                }
            } catch (Exception e) {
            }
        }
        return ids;
    }

    /**
     * Parses the stored banner list again on every call.
     */
    public static boolean isIgnoredBanner(String id) {
        return getIgnoredBannerIds().contains(id);
    }

    /**
     * Stores lastMarketTime in "data" with a synchronous commit.
     */
    public static void setLastMarketTime(long time) {
        Context context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putLong("lastMarketTime", time);
        editor.commit();
    }

    /**
     * Pairs with getBless, which defaults to 1.
     */
    public static void setBless(Context context, int bless) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putInt("Bless", bless).commit();
    }

    /**
     * Stores the item's id under "name" and its uri under "uri" in mySetting; getSoundSetting
     * reads both back, passing an empty second argument.
     */
    public static void saveSoundSetting(Context context, RingtoneItem item) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("name", item.getId());
        editor.putString("uri", item.getUri());
        editor.commit();
    }

    /**
     * Clears every typed upload token in "fileupload"; the log token in fileupload_log is kept.
     */
    public static void clearUploadTokens(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("fileupload",
                getPrefMode());
        sp.edit().clear().commit();
    }

    /**
     * Opens UserMsg with MODE_PRIVATE rather than getPrefMode().
     */
    public static boolean isFamousShown(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                Context.MODE_PRIVATE);
        return sp.getBoolean("famous", false);
    }

    /**
     * Falls back to the "default" name and a bundled raw resource URI when nothing is stored.
     */
    public static RingtoneItem getSoundSetting(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return new RingtoneItem(sp.getString("name", "default"), "",
                sp.getString("uri",
                        "android.resource://com.telvito.birthdayplus/raw/celesta2"));
    }

    /**
     * Pairs with setHasLogOrder. It is false until that setter stores true.
     */
    public static boolean hasLogOrder() {
        SharedPreferences sp = getAppContext().getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("haslogorder", false);
    }

    /**
     * The store and the key are both named saveLastPlayPath, which getLastPlayPath reads.
     */
    public static void setSaveLastPlayPath(String path) {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "saveLastPlayPath", getPrefMode());
        sp.edit().putString("saveLastPlayPath", path).commit();
    }

    /**
     * Stores true with apply; nothing here sets it back to false.
     */
    public static void setWhitePillClicked() {
        Context context = getAppContext();
        context.getSharedPreferences("isClickWhitePill", getPrefMode()).edit()
                .putBoolean("isClickWhitePill", true).apply();
    }

    /**
     * Pairs with getAskDotCount, which reads 0 when unset.
     */
    public static void setAskDotCount(Context context, int count) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putInt("ask_dot_count", count);
        editor.commit();
    }

    /**
     * Wipes the whole "ter" store, including the push text.
     */
    public static void clearTer(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ter",
                getPrefMode());
        sp.edit().clear().commit();
    }

    /**
     * Reads the flag that setShowNotifiSetting sets to true.
     */
    public static boolean isShowNotifiSetting() {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("showNotifiSetting", false);
    }

    /**
     * Pairs with setRubbishCalled on rubbishhascall.
     */
    public static boolean isRubbishCalled(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("rubbishhascall", false);
    }

    /**
     * Pairs with setHasTransfer. It is false until that setter stores true.
     */
    public static boolean hasTransferred() {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode())
                .getBoolean("hasTransfer", false);
    }

    /**
     * Stores the current time in seconds, as getShowGuideAuthTime expects.
     */
    public static void setGuideAuthTimeNow() {
        MyApplication
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences("data", getPrefMode())
                .edit()
                .putLong("showGuideAuthTime",
                        System.currentTimeMillis() / 1000).commit();
    }

    /**
     * Stores "yes" under eventId, which hasCloseFollow then reports as true.
     */
    public static void setCloseFollow(String eventId) {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "hasCloseFollow", getPrefMode());
        Editor editor = sp.edit();
        editor.putString(eventId, "yes");
        editor.apply();
    }

    /**
     * Stores showCardHot in "data" with a synchronous commit.
     */
    public static void setShowCardHot(Context context, boolean show) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("showCardHot", show);
        editor.commit();
    }

    /**
     * Clears the whole "token" store, so getTokenInfo returns 0 and empty strings.
     */
    public static void clearToken() {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("token", getPrefMode()).edit().clear()
                .commit();
    }

    /**
     * Pairs with setNominalAge on NominalAge in mySetting.
     */
    public static boolean isNominalAge(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("NominalAge", false);
    }

    /**
     * 获取用户的当前城市
     *
     * @return
     */
    public static CityEntity getCityInfo(Context context) {
        // The fields default to 0 and empty strings when no city was saved; hasCity checks
        // cityName for that case.
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        CityEntity city = new CityEntity();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        city.setCode(sp.getInt("cityCode", 0));
        city.setName(sp.getString("cityName", ""));
        city.setIndex(sp.getString("cityIndex", ""));
        city.setTag(sp.getString("cityTag", ""));
        return city;
    }

    /**
     * Returns 0 for an event never clicked, for blank stored text, and for malformed text after
     * printing the trace.
     */
    public static int getClickEventCount(String event) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        String ifOnce = sp.getString("hasClickEvent", "");
        if (StringUtils.isBlank(ifOnce)) {
            return 0;
        }
        try {
            JSONObject json = new JSONObject(ifOnce);
            return json.optInt(event, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores lastShowRecommend as an int in "data".
     */
    public static void setLastShowRecommend(int time) {
        MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode()).edit()
                .putInt("lastShowRecommend", time).commit();
    }

    /**
     * Pairs with isCloudBirthShare on cloudBirthShare in mySetting.
     */
    public static void setCloudBirthShare(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putBoolean("cloudBirthShare", flag).commit();
    }

    /**
     * Pairs with isEvaluateShown on show_evaluate in "data".
     */
    public static void setShowEvaluate(Context context, boolean isShow) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putBoolean("show_evaluate", isShow).commit();
    }

    /**
     * 清空用户的登录信息
     *
     * @param context
     */
    public static void clearLoginInfo(Context context) {
        // Blanks only the credential and contact keys; the name, birth date, avatar and other
        // profile keys survive, unlike with clearUserMsg. Blanking the token makes isLoggedIn
        // false. A failed commit is retried once before the listeners are notified.
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putString("token", "");
        editor.putString("uid", "");
        editor.putInt("phoneVerified", 0);
        editor.putString("email", "");
        editor.putInt("hasSquareInfo", 0);
        editor.putInt("emailVerified", 0);
        editor.putString("phone", "");
        editor.putString("pwd", "");
        if (!editor.commit()) {
            editor.commit();
        }
        if (listeners != null) {
            for (UserChangeListener l : listeners) {
                l.onChanged();
            }
        }
    }

    /**
     * Defaults to true until setVibrator stores false.
     */
    public static boolean isVibratorOn(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("vibrator", true);
    }

    /**
     * Reads 0 when unset or after removeVersion.
     */
    public static int getVersion(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getInt("version", 0);
    }

    /**
     * True when id was never passed to addCommunityNotice; the whole set is scanned for an exact
     * match.
     */
    public static boolean isCommunityNoticeNew(String id) {
        boolean flag = true;
        HashSet<String> data = (HashSet<String>) getAppContext()
                .getSharedPreferences("data", getPrefMode()).getStringSet(
                        "alreadycommunityNotice", new HashSet<String>());
        for (String s : data) {
            if (id.equals(s))
                flag = false;
        }
        return flag;
    }

    /**
     * Pairs with getSplashRecommendId in "data".
     */
    public static void setSplashRecommendId(Context context, String id) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("splash_recommend_id", id).commit();
    }

    /**
     * Pairs with isFeedBackHint in mySetting.
     */
    public static void setFeedBackHint(Context context, boolean feedBackHint) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putBoolean("feedBackHint", feedBackHint).commit();
    }

    /**
     * Pairs with getForumDotCount, which reads 0 when unset.
     */
    public static void setForumDotCount(Context context, int count) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putInt("forum_dot_count", count);
        editor.commit();
    }

    /**
     * Deletes the nim_accid key, so getNimAccid returns "".
     */
    public static void removeNimAccid(String s) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().remove("nim_accid").commit();
    }

    /**
     * Builds the same uid-key-deviceId key as putWebValue and returns "" when it is absent.
     */
    public static String getWebValue(String key, String uid) {
        Context context = MyApplication.getInstance().getApplicationContext();
        key = uid + "-" + key + "-"
                + StatFacade.getDeviceInfo(null).getDeviceId();
        SharedPreferences sp = context.getSharedPreferences("web",
                getPrefMode());
        return sp.getString(key, "");
    }

    /**
     * 获取搜索历史
     *
     * @return
     */
    public static ArrayList<String> getSearchHistory(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        ArrayList<String> data = new ArrayList<String>();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        String json = sp.getString("searchHistory", "");
        if (StringUtils.isBlank(json))
            return data;
        JSONArray array;
        try {
            array = new JSONArray(json);
            // Stops after 10 items even when more are stored.
            for (int i = 0, len = array.length(); i < len && i < 10; i++) {
                String s = array.optString(i);
                data.add(s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Pairs with setClickPermission. It is false until that setter stores true.
     */
    public static boolean isClickPermission(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("UserMsg",
                getPrefMode());
        return sp.getBoolean("clickPermission", false);
    }

    /**
     * Pairs with getSplashRecommendTime; the text is stored as given.
     */
    public static void setSplashRecommendTime(Context context, String time) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putString("splash_recommend_time", time).commit();
    }

    /**
     * 保存网易云信的登录状态
     *
     * @param account
     */
    public static void setNimLogin(String account, boolean loginSuccess) {
        // Keeps one flag per account, under "nim_login_" + account, which isNimLoggedIn reads.
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putBoolean("nim_login_" + account, loginSuccess).commit();
    }

    /*
     * 设置是否显示直播资源弹框
     */
    public static void setShowLiveWelfare(Context context, boolean isShow) {
        // Pairs with isShowLiveWelfare on show_live_welfare in "data".
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        SharedPreferences sp = context.getSharedPreferences("data", getPrefMode());
        sp.edit().putBoolean("show_live_welfare", isShow).commit();
    }

    /**
     * Deletes the nim_token key, so getNimToken returns "".
     */
    public static void removeNimToken(String s) {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().remove("nim_token").commit();
    }

    /**
     * The store and the key are both named languageStatus. It reads 0 when unset.
     */
    public static int getLanguageStatus() {
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("languageStatus", getPrefMode());
        return sharedPreferences.getInt("languageStatus", 0);
    }

    /**
     * Pairs with setAskDotCount. It reads 0 when unset.
     */
    public static int getAskDotCount(Context context) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        SharedPreferences sp = context.getSharedPreferences("data", getPrefMode());
        return sp.getInt("ask_dot_count", 0);
    }

    /**
     * Reads startTimes and writes it back plus one, so the first call stores 1.
     */
    public static void incrementStartTimes() {
        Context context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        int timesNow = sp.getInt("startTimes", 0);
        Editor editor = context.getSharedPreferences("data", getPrefMode())
                .edit();
        editor.putInt("startTimes", timesNow + 1);
        editor.commit();
    }

    /**
     * Builds {"id": id, "day": day}, which getSplashRecommendDay parses back. If a put throws,
     * whatever was added is still stored.
     */
    public static void setSplashRecommendDay(Context context, String id,
                                             int day) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("day", day);
        } catch (Exception e) {
        }
        context.getSharedPreferences("data", getPrefMode()).edit()
                .putString("splash_recommend_time_day", json.toString())
                .commit();
    }

    /** Set once the user has gone from the alert-window prompt to grant the permission. */
    public static void setAlertWindowAuthRequested(Context context, boolean flag) {
        // Stores alertWindowAuthRequested in "data" with a synchronous commit.
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit().putBoolean("alertWindowAuthRequested", flag).commit();
    }

    /**
     * Uses the same unpadded year-month-day text as setMarketCloseDate.
     */
    public static void setGuideAuthDate(Context context, SolarDate date) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        sp.edit()
                .putString("guideAuth",
                        date.getYear() + "-" + date.getMonth() + "-" + date.getDay())
                .commit();
    }

    /**
     * Pairs with isShowMyName in the showMyName store.
     */
    public static void setShowMyName(Context context, boolean b) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("showMyName",
                getPrefMode());
        sp.edit().putBoolean("showMyName", b).commit();
    }

    /**
     * 将cid移除alarms，并向页面传递报告
     *
     * @param cids
     * @return
     */
    public static JSONObject removeAlarmsAndReport(ArrayList<String> cids) {
        // For each cid, this first removes its "alarmTimes" entry in UserMsg if present, then
        // removes the cid from webAlarm and reports 1, or reports 0 when webAlarm had no such id:
        // cids ["a", "b"] with only "a" stored give {"a":1,"b":0}. Each removal commits on its
        // own, and an exception stops the loop and returns the report built so far.
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("webAlarm", getPrefMode());
        Editor editor = sp.edit();
        JSONObject report = new JSONObject();
        try {
            for (String cid : cids) {
                // 移除提醒定时任务
                if (MyApplication
                        .getInstance()
                        .getApplicationContext()
                        .getSharedPreferences("UserMsg", getPrefMode())
                        .contains("alarmTimes" + cid)) {
                    MyApplication.getInstance().getApplicationContext()
                            .getSharedPreferences("UserMsg", getPrefMode())
                            .edit().remove("alarmTimes" + cid).commit();
                }
                if (sp.contains(cid)) {
                    editor.remove(cid);
                    editor.commit();
                    report.put(cid, 1);
                } else {
                    report.put(cid, 0);
                }
            }
        } catch (Exception e) {
        }
        return report;
    }

    /**
     * Pairs with setAlarmTodayDate. It reads "" when unset.
     */
    public static String getAlarmTodayDate(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("alarm",
                getPrefMode());
        return sp.getString("todayDate", "");
    }

    /**
     * Reads the flag that showDiceDialog sets to true.
     */
    public static boolean isDiceShown() {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        return sp.getBoolean("DiceShowDia", false);
    }

    /**
     * Reads the flag that setWhitePillClicked sets to true.
     */
    public static boolean isWhitePillClicked() {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences(
                "isClickWhitePill", getPrefMode());
        return sp.getBoolean("isClickWhitePill", false);
    }

    /**
     * A null entity writes nothing. Every field is stored with apply. getLiveEntity later requires
     * a non-blank channel, and also a token when the role is 1.
     */
    public static void saveLiveEntity(LivePreEntity entity) {
        if (entity == null)
            return;
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "liveEntity", getPrefMode());
        Editor editor = sp.edit();
        editor.putString("liveChannel", entity.getChannel());
        editor.putString("liveToken", entity.getToken());
        editor.putString("liveNotice", entity.getLiveNotice());
        editor.putString("notice", entity.getNotice());
        editor.putInt("liveMode", entity.getMode());
        editor.putInt("liveRole", entity.getRole());
        editor.putInt("liveUid", entity.getUid());
        editor.putString("rtmUid", entity.getRtmUid());
        editor.apply();
    }

    /**
     * Stores isShow in mySetting with a synchronous commit.
     */
    public static void setIsShow(Context context, boolean isShow) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("isShow", isShow);
        editor.commit();
    }

    /**
     * Pairs with isShopShown, which defaults to true.
     */
    public static void setShowShop(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("show_shop", flag);
        editor.commit();
    }

    /**
     * Parses the abtest text from setAbTest as a JSON object and keeps each key whose value, as
     * text, is non-empty. Blank or malformed text prints a trace and yields an empty map.
     */
    public static HashMap<String, String> getAbTests() {
        Context context = MyApplication.getInstance().getApplicationContext();
        HashMap<String, String> map = new HashMap<String, String>();
        SharedPreferences sp = context.getSharedPreferences("abtest",
                getPrefMode());
        String abtest = sp.getString("abtest", "");
        JSONObject json;
        try {
            json = new JSONObject(abtest);
            Iterator<?> iterator = json.keys();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                String key = next.toString();
                String value = json.optString(key);
                if (!TextUtils.isEmpty(value))
                    map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Pairs with setCheckUpdateDate. It reads "" when unset.
     */
    public static String getCheckUpdateDate(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getString("checkUpdateDate", "");
    }

    /**
     * Pairs with setForumDotCount. It reads 0 when unset.
     */
    public static int getForumDotCount(Context context) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        SharedPreferences sp = context.getSharedPreferences("data", getPrefMode());
        return sp.getInt("forum_dot_count", 0);
    }

    /**
     * Pairs with setStartSelf in the startSelf store.
     */
    public static boolean isStartSelf() {
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("startSelf",
                getPrefMode());
        return sp.getBoolean("startSelf", false);
    }

    /**
     * 本地联系人数量
     *
     * @param i
     */
    public static void setLocalPersonSize(int i) {
        // Applied asynchronously; the count is kept under "local" in the local_person_size store.
        Context context = getAppContext();
        SharedPreferences sp = context.getSharedPreferences("local_person_size",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putInt("local", i);
        editor.apply();
    }

    /**
     * Writes "ask_" + flag, which isAskShown reads.
     */
    public static void setAskFlag(Context context, String flag, boolean show) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("ask_" + flag, show);
        editor.commit();
    }

    /**
     * Pairs with isWonderDialogShown on show_wonder_dialog.
     */
    public static void setShowWonderDialog(Context context, boolean show) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("data",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("show_wonder_dialog", show);
        editor.commit();
    }

    /**
     * With nothing stored (-1), this picks nextInt(30) + 540, a value from 540 to 569, and saves
     * it, so every later call returns that same value until setNoticeTime changes it.
     */
    public static int getNoticeTime(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("alarm",
                getPrefMode());
        int time = sp.getInt("NoticeTime", -1);
        if (time == -1) {
            time = new Random().nextInt(30) + 540;
            setNoticeTime(context, time);
        }
        return time;
    }

    /**
     * Returns the milliseconds stored by setEnterAlarmTime, or 0 before any write.
     */
    public static long getEnterAlarmTime() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences("data", getPrefMode());
        return sp.getLong("enterAlarmTime", 0);
    }

    /**
     * Pairs with setShowLiveWelfare. It is false until that setter stores true.
     */
    public static boolean isShowLiveWelfare(Context context) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        SharedPreferences sp = context.getSharedPreferences("data", getPrefMode());
        return sp.getBoolean("show_live_welfare", false);
    }

    /**
     * Reads inquery from mySetting, which setInquery writes.
     */
    public static boolean isInquery(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        return sp.getBoolean("inquery", false);
    }

    /**
     * Applied asynchronously; getMagicVoice reads it back.
     */
    public static void setMagicVoice(int magic) {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "magicVoice", getPrefMode());
        Editor editor = sp.edit();
        editor.putInt("magic", magic);
        editor.apply();
    }

    /**
     * Builds the same per-account key as hasChangedForUser and commits the flag.
     */
    public static void saveHasChanged(boolean changed) {
        SnsAccountInfo user = MyApplication.getInstance().getAccountInfo();
        StringBuilder sb = new StringBuilder();
        if (user != null) {
            sb.append(user.getUid());
        }
        getAppContext().getSharedPreferences("data", getPrefMode()).edit()
                .putBoolean("has_changed_" + sb.toString(), changed).commit();
    }

    /**
     * Pairs with isLichunSet in mySetting.
     */
    public static void setLichun(Context context, boolean flag) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        Editor editor = sp.edit();
        editor.putBoolean("lichun", flag);
        editor.commit();
    }

    /**
     * An unset value is "", which the JSONArray constructor rejects, so the trace is printed and
     * the list is empty.
     */
    public static ArrayList<String> getAlreadyEvents() {
        Context context = MyApplication.getInstance().getApplicationContext();
        ArrayList<String> data = new ArrayList<String>();
        SharedPreferences sp = context.getSharedPreferences("alarmEvents",
                getPrefMode());
        String old = sp.getString("already", "");
        try {
            JSONArray array = new JSONArray(old);
            for (int i = 0; i < array.length(); i++) {
                data.add(array.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Defaults to the int value of MsgStatusEnum.read, so with no saved message the status maps
     * back to read.
     */
    public static MsgStatusEnum getLastImStatus() {
        SharedPreferences sp = getAppContext().getSharedPreferences(
                "last_im_message", getPrefMode());
        int action = sp.getInt("status", MsgStatusEnum.read.getValue());
        return MsgStatusEnum.statusOfValue(action);
    }

    /**
     * Pairs with setShowMyName. It is false until that setter stores true.
     */
    public static boolean isShowMyName(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("showMyName",
                getPrefMode());
        return sp.getBoolean("showMyName", false);
    }

    /**
     * 返回指定常量是否为true
     *
     * @param name
     * @return
     */
    public static boolean getNamedFlag(String name) {
        // Reads the same entry as isNamedFlagSet, with the same false default.
        SharedPreferences sp = getAppContext().getSharedPreferences(name,
                getPrefMode());
        return sp.getBoolean(name, false);
    }

    /**
     * Writes each entry with its own commit; stored keys that are absent from actions are kept.
     */
    public static void saveMainActions(HashMap<String, String> actions) {
        if (actions == null || actions.size() == 0)
            return;
        Context context = MyApplication.getInstance().getApplicationContext();
        for (String key : actions.keySet()) {
            String value = actions.get(key);
            context.getSharedPreferences("mainAction", getPrefMode()).edit()
                    .putString(key, value).commit();
        }
    }

    /**
     * Pairs with getHomeMenuVersion in "data".
     */
    public static void setHomeMenuVersion(int version) {
        MyApplication.getInstance().getApplicationContext().getSharedPreferences("data", getPrefMode()).edit()
                .putInt("home_menu_version", version).commit();
    }

    /**
     * Pairs with isSobotMessageEnabled in mySetting.
     */
    public static void setSobotMessage(Context context, boolean b) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("mySetting",
                getPrefMode());
        sp.edit().putBoolean("SobotMessage", b).commit();
    }

    // ---- start-up checks of MainActionActivity ----

    /** The list document last downloaded from the server's list URI (a JSON array as text). */
    public static void saveUriContent(String content) {
        // Overwrites the previous content under uriContent in one commit.
        getAppContext().getSharedPreferences("data", getPrefMode()).edit()
                .putString("uriContent", content).commit();
    }

    /** The list URI recorded at the last download; "" when none was recorded yet. */
    public static String getLastUri() {
        return getAppContext().getSharedPreferences("data", getPrefMode()).getString("lastUri", "");
    }

    /**
     * Written separately from saveUriContent, so each of the two needs its own call.
     */
    public static void setLastUri(String uri) {
        getAppContext().getSharedPreferences("data", getPrefMode()).edit()
                .putString("lastUri", uri).commit();
    }

    /** The day (formatted date) the birthday surprise was last shown; "" when never. */
    public static String getSurpriseDate(Context context) {
        // Reads surpriseDate from UserMsg; clearUserMsg leaves this key untouched.
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        return context.getSharedPreferences("UserMsg", getPrefMode()).getString("surpriseDate", "");
    }

    /**
     * Pairs with getSurpriseDate; the date text is stored as given.
     */
    public static void setSurpriseDate(Context context, String date) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        context.getSharedPreferences("UserMsg", getPrefMode()).edit()
                .putString("surpriseDate", date).commit();
    }

    /**
     * Stores remindShown in the "alarm" store with a synchronous commit.
     */
    public static void setRemindShown(Context context, boolean shown) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        context.getSharedPreferences("alarm", getPrefMode()).edit()
                .putBoolean("remindShown", shown).commit();
    }

    /** Every setter here commits at once, so nothing is left pending to write. */
    public static void saveSettings() {
    }

    /** The A/B group this install was put in; 0 when none was given. */
    public static int getAbGroup(Context context) {
        if (context == null)
            context = MyApplication.getInstance().getApplicationContext();
        return context.getSharedPreferences("data", getPrefMode()).getInt("abGroup", 0);
    }

    /** The sales channel cart requests name. */
    public enum Client {
        /**
         * The only constant; its code is 1.
         */
        ANDROID(1);

        /**
         * Fixed per constant by the constructor and exposed through getCode.
         */
        private final int code;

        Client(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Ignores context and always returns ANDROID.
     */
    public static Client getClient(Context context) {
        return Client.ANDROID;
    }

    /** The account whose cart is kept in the "shoppingcar" store. */
    public static void setCartOwner(String uid) {
        // Kept in the cart store beside market and master; clearShop blanks only market, so the
        // owner survives it.
        getAppContext().getSharedPreferences("shoppingcar", getPrefMode()).edit()
                .putString("owner", uid).commit();
    }

    /** The RTM tokens kept for this account; empty when none were stored. */
    public static Set<String> getRtmTokens() {
        // Returns a copy, so the caller may modify the set without affecting the stored one.
        return new HashSet<String>(getAppContext().getSharedPreferences("rtm", getPrefMode())
                .getStringSet("tokens", new HashSet<String>()));
    }

}

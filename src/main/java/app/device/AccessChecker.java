/*
 * Stores statistics and profile values in SharedPreferences: a session record in one private file,
 * and the device token, first-boot flag, keyed flags, push time, invite status, birth data, gender
 * and user id in another, while getCityCode reads a third file. Each getter supplies its own
 * default when a key is absent, such as -1 for the birth fields and gender, and true for first
 * boot. Every write except saveSession uses commit(), which returns only after the write
 * completes. Per-user, per-room and per-key values sit under a fixed prefix with the id appended,
 * so "first_live_room" with room "42" is stored as "first_live_room42".
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.analytics.SessionEvent;

/**
 * 与系统统计相关
 * 1、session
 * 2、deviceToken
 * 3、首次启动
 * 4、生日
 * 5、城市
 */

public class AccessChecker {
    /**
     * Preferences file holding every value here except the session fields and the city code.
     */
    private static final String CONF_NAME = "telvito_stat_conf";
    /**
     * The session gets its own file so clearSession can wipe it with clear() without touching
     * anything in CONF_NAME.
     */
    private static final String SESSION_NAME = "telvito_stat_session";
    //session
    private static final String SESSION_FIELD_ID = "session_id";
    private static final String SESSION_FIELD_TIME = "start_time";
    private static final String SESSION_FIELD_MILLI = "start_millis";
    private static final String SESSION_FIELD_ACTIVITY = "activities";
    private static final String SESSION_FIELD_END = "end_time";
    private static final String SESSION_FIELD_END_MILLI = "end_millis";

    //deviceToken
    private static final String ACCESS_DEVICETOKEN = "devicetok";

    //boot
    private static final String ACCESS_FIRST_BOOT = "first_boot";
    //heartbeat
    private static final String ACCESS_STAT_HEARTBEAT_PUSH_TIME = "push_time";

    /**
     * Prefix only; the stored key is this plus a user id.
     */
    private static final String ACCESS_START_STAT_CONNECT_MIC = "first_connect_mic";

    /**
     * Prefix only; the stored key is this plus a room id.
     */
    private static final String ACCESS_START_STAT_LIVE_ROOM = "first_live_room";
    /**
     * Prefix only; the stored key is this plus the caller's key.
     */
    private static final String ACCESS_START_STAT_FLAG = "flag";
    private static final String ACCESS_START_STAT_COUNT = "birthcnt";
    /**
     * Only read in this class; values come back as strings, empty when absent.
     */
    private static final String ACCESS_LAT = "lat";
    private static final String ACCESS_LNG = "lng";
    //城市 区号
    private static final String ACCESS_START_STAT_CITY_CODE = "cityCode";
    private static final String ACCESS_START_STAT_YEAR = "birth_year";
    private static final String ACCESS_START_STAT_MONTH = "birth_month";
    private static final String ACCESS_START_STAT_DAY = "birth_day";
    private static final String ACCESS_START_STAT_GENDER = "gender";
    private static final String ACCESS_START_STAT_IS_LUNAR = "birth_islunar";
    private static final String ACCESS_START_STAT_USERID = "userid";

    //邀请信息
    private static final String ACCESS_START_STAT_IS_INVITE = "invite_status";

    /**
     * Prefix only; the stored key is this plus the caller's key.
     */
    private static final String ACCESS_IS_OPEN_MY_QUESTION = "my_question";

    /***********************************************
     * session
     ************************************************/

    public static SessionEvent getSession(Context context) {
        // Session fields live in SESSION_NAME, not CONF_NAME.
        SharedPreferences sp = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(SESSION_FIELD_ID, "");
        SessionEvent data = null;
        // An empty or absent id means no saved session and the method returns null, so callers
        // must handle null.
        if (!TextUtils.isEmpty(id)) {
            data = new SessionEvent();
            data.sessionId = id;
            // Missing fields fall back to empty strings and 0 millis.
            data.startTime = sp.getString(SESSION_FIELD_TIME, "");
            data.startMillis = sp.getLong(SESSION_FIELD_MILLI, 0);
            data.endTime = sp.getString(SESSION_FIELD_END, "");
            data.endMillis = sp.getLong(SESSION_FIELD_END_MILLI, 0);
            data.activities = sp.getString(SESSION_FIELD_ACTIVITY, "");
        }
        return data;
    }

    /**
     * Writes all six session fields in one edit. apply() returns before the write reaches disk,
     * unlike the commit() calls elsewhere here. session must not be null, since its fields are read
     * directly.
     */
    public static void saveSession(Context context, SessionEvent session) {
        SharedPreferences sp = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
        // SharedPreferences treats putString with null as removing the key, so a session with a
        // null sessionId reads back from getSession as null.
        sp.edit().putString(SESSION_FIELD_ID, session.sessionId)
                .putString(SESSION_FIELD_TIME, session.startTime)
                .putLong(SESSION_FIELD_MILLI, session.startMillis)
                .putString(SESSION_FIELD_END, session.endTime)
                .putLong(SESSION_FIELD_END_MILLI, session.endMillis)
                .putString(SESSION_FIELD_ACTIVITY, session.activities)
                .apply();
    }

    /**
     * Updates only the two end fields and leaves id, start time and activities as saved; if no id
     * was ever saved, getSession still returns null.
     */
    public static void setSessionEnd(Context context, String endTime, long endMillis) {
        SharedPreferences sp = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(SESSION_FIELD_END, endTime)
                .putLong(SESSION_FIELD_END_MILLI, endMillis)
                .commit();
    }

    public static void clearSession(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
        // clear() empties the whole session file, so getSession returns null afterwards.
        sp.edit().clear().commit();
    }

    /***********************************************
     * deviceToken
     ************************************************/

    public static void setDeviceToken(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(ACCESS_DEVICETOKEN, token).commit();
    }

    public static String getDeviceToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no token was ever stored.
        return sp.getString(ACCESS_DEVICETOKEN, "");
    }

    /***********************************************
     * first boot
     ************************************************/

    public static void setFirstBoot(Context context, boolean isFirstBoot) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(ACCESS_FIRST_BOOT, isFirstBoot).commit();
    }

    public static boolean isFirstBoot(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads as first boot until setFirstBoot(false) has
        // been committed.
        return sp.getBoolean(ACCESS_FIRST_BOOT, true);
    }


    /*********************************************
     * first connect mic status
     */
    public static void setFirstConnectMic(Context context, String userId, boolean status) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // The key is the prefix plus userId, so "7" gives "first_connect_mic7"; Java concatenation
        // turns a null userId into "null".
        sp.edit().putBoolean(ACCESS_START_STAT_CONNECT_MIC + userId, status).commit();
    }

    public static boolean isFirstConnectMic(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Returns false for any user with no stored value.
        return sp.getBoolean(ACCESS_START_STAT_CONNECT_MIC + userId, false);
    }

    public static void setFlag(Context context, String key, boolean isFirstBoot) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Stored under "flag" plus key; getFlag reads the same key and returns false when it is
        // absent.
        sp.edit().putBoolean(ACCESS_START_STAT_FLAG + key, isFirstBoot).commit();
    }

    public static boolean getFlag(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(ACCESS_START_STAT_FLAG + key, false);
    }

    /***************************
     * 直播间统计 判断是否是第一次进入该房间
     */
    public static void setFirstLiveRoom(Context context, String roomID, boolean contact) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Stored under "first_live_room" plus roomID.
        sp.edit().putBoolean(ACCESS_START_STAT_LIVE_ROOM + roomID, contact).commit();
    }

    public static boolean isFirstLiveRoom(Context context, String roomID) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Returns false for any room with no stored value.
        return sp.getBoolean(ACCESS_START_STAT_LIVE_ROOM + roomID, false);
    }

    public static void setPushTime(Context context, int time) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(ACCESS_STAT_HEARTBEAT_PUSH_TIME, time).commit();
    }

    /**
     * 仅当 time 晚于已保存的时间时保存并返回 true
     */
    public static boolean shouldUpdatePushTime(Context context, int time) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Saves only when time is greater than the stored value; with 100 stored, 101 passes and
        // 100 does not, and an absent value reads as 0, so any positive time passes on the first
        // call.
        if (time - sp.getInt(ACCESS_STAT_HEARTBEAT_PUSH_TIME, 0) > 0) {
            setPushTime(context, time);
            return true;
        }
        return false;
    }

    /********************************************************************
     * 邀请状态
     */
    public static void setInviteStatus(Context context, String key, int status) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Stored under "invite_status" plus key.
        sp.edit().putInt(ACCESS_START_STAT_IS_INVITE + key, status).commit();
    }

    public static int getInviteStatus(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Returns 1 when no status is stored for the key.
        return sp.getInt(ACCESS_START_STAT_IS_INVITE + key, 1);
    }

    /*********************************************************************
     * 是否开启我的问题
     */
    public static boolean isMyQuestionEnabled(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Returns true when the key is absent; no method in this class writes this key.
        return sp.getBoolean(ACCESS_IS_OPEN_MY_QUESTION + key, true);
    }

    /**
     * 缓存生日
     */
    public static void setBirthCount(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // Stored as an int under "birthcnt"; getBirthCount returns 0 when it is absent.
        sp.edit().putInt(ACCESS_START_STAT_COUNT, count).commit();
    }

    public static int getBirthCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        return sp.getInt(ACCESS_START_STAT_COUNT, 0);
    }

    public static String getLat(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        return sp.getString(ACCESS_LAT, "");
    }

    public static String getLng(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        return sp.getString(ACCESS_LNG, "");
    }

    /**
     * 城市
     */
    public static int getCityCode(Context c) {
        // Reads the file "UserMsg", unlike every other getter here.
        // Returns 0 when no city code is stored.
        SharedPreferences sf = c.getSharedPreferences("UserMsg", Context.MODE_PRIVATE);
        return sf.getInt(ACCESS_START_STAT_CITY_CODE, 0);
    }

    /**
     * 生日
     */
    public static void setBirthYear(Context context, int value) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // The year, month, day, lunar flag and gender setters each commit a single int under a
        // fixed key in CONF_NAME.
        sf.edit().putInt(ACCESS_START_STAT_YEAR, value).commit();
    }

    public static int getBirthYear(Context context) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // -1 marks an unset year; the month, day, lunar and gender getters below use the same -1
        // default.
        return sf.getInt(ACCESS_START_STAT_YEAR, -1);
    }

    public static void setBirthMonth(Context context, int value) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        sf.edit().putInt(ACCESS_START_STAT_MONTH, value).commit();
    }

    public static int getBirthMonth(Context context) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        return sf.getInt(ACCESS_START_STAT_MONTH, -1);
    }

    public static void setBirthDay(Context context, int value) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        sf.edit().putInt(ACCESS_START_STAT_DAY, value).commit();
    }

    public static int getBirthDay(Context context) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        return sf.getInt(ACCESS_START_STAT_DAY, -1);
    }

    public static void setIsLunar(Context context, int value) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        sf.edit().putInt(ACCESS_START_STAT_IS_LUNAR, value).commit();
    }

    public static int getBirthIsLunar(Context context) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        return sf.getInt(ACCESS_START_STAT_IS_LUNAR, -1);
    }

    /**
     * 性别
     */
    public static void setGender(Context context, int value) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        sf.edit().putInt(ACCESS_START_STAT_GENDER, value).commit();
    }

    public static int getGender(Context context) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        return sf.getInt(ACCESS_START_STAT_GENDER, -1);
    }

    public static int getUserId(Context context) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        // The user id is stored as an int here, while setFirstConnectMic takes its id as a String.
        return sf.getInt(ACCESS_START_STAT_USERID, -1);
    }

    public static void setUserId(Context context, int userId) {
        SharedPreferences sf = context.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
        sf.edit().putInt(ACCESS_START_STAT_USERID, userId).commit();
    }
}

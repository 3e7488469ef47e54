/*
 * Collects app analytics into a local cache file and uploads it, keeping one shared instance that
 * holds the last context seen, a cached device profile and the current usage session. Event calls
 * become records that addTask appends through StatCacheFile, and nothing is sent at that point.
 * onResume and onPause open, extend and close a session under sessionLock and persist its times
 * through AccessChecker; a session paused for longer than the timeout is queued as a record.
 * onLaunch and onExited queue pending records and then start a background upload, which posts the
 * whole file gzip-compressed and deletes it after a 200 response.
 */
package statistics;

import android.content.Context;
import android.text.TextUtils;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.volley.RequestManager;
import com.telvito.statistics.entity.ElogData;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

import app.analytics.ActivityEvent;
import app.analytics.BaseEvent;
import app.analytics.ClientTimeEvent;
import app.analytics.DeviceProfile;
import app.analytics.SessionEvent;

import app.device.AccessChecker;
import app.device.CompressUtil;
import app.device.DeviceInfo;
import app.device.Logger;
import app.device.Md5Util;
import app.device.NetworkUtil;

public class StatManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile StatManager inst = null;
    /**
     * Set by the event, lifecycle and setter methods. addTask, checkSessionExpired and
     * postTaskData use whichever context was stored last, so a call that sets it must come before
     * them.
     */
    private Context context;
    private DeviceProfile deviceInfo;
    /**
     * Milliseconds of pause after which a session counts as ended, which is 30 seconds.
     */
    private long sessionTimeout = 30000L;
    /**
     * Held in memory between onResume and onPause, and reloaded from AccessChecker when null, so a
     * session can outlive the process.
     */
    private SessionEvent session = null;
    /**
     * Guards every read and write of session in onResume, onPause and checkSessionExpired.
     */
    private Object sessionLock = new Object();
    private boolean initialized = false;
    private boolean realtimeMode = false;

    private StatManager() {
    }

    public static StatManager getInstance() {
        if (inst == null) {
            synchronized (StatManager.class) {
                if (inst == null) {
                    inst = new StatManager();
                }
            }
        }
        return inst;
    }

    /**
     * Stores the value as the profile's user id. It goes into the cached profile if one exists and
     * through AccessChecker, so a rebuilt profile reads it back.
     */
    public void setNetworkType(Context ctx, int networkType) {
        this.context = ctx;
        if (this.deviceInfo != null) {
            this.deviceInfo.setUserId(networkType);
        }
        AccessChecker.setUserId(ctx, networkType);
    }

    public void addTask(BaseEvent task) {
        Logger.logWarning("-=-------------------> add Task" + task.getType());
        // Only appends the record to the cache file; sending happens later in postTaskData.
        StatCacheFile.saveRecord(this.context, task.toJson());
    }

    public void checkSessionExpired() {
        Logger.logInfo("----> checkSessionExpired");
        synchronized (this.sessionLock) {
            if (this.session == null) {
                this.session = AccessChecker.getSession(this.context);
            }
            if (this.session != null) {
                this.session.logSession();
                // An endMillis of 0 marks a session still in the foreground, because onResume
                // resets it to 0. Otherwise, a pause at 100000 ms checked at 140000 ms gives 40000
                // > 30000, so the session is queued and its stored copy cleared.
                if (this.session.endMillis != 0 && System.currentTimeMillis() - this.session.endMillis > getSessionTimeout()) {
                    Logger.logInfo("session time out....");
                    addTask(this.session);
                    AccessChecker.clearSession(this.context);
                    this.session = null;
                }
            }
        }
    }

    public long getSessionTimeout() {
        return this.sessionTimeout;
    }

    public DeviceProfile getDeviceInfo(Context ctx) {
        if (ctx == null) {
            Logger.logInfo("getDeviceInfo:context == null");
        } else {
            Logger.logInfo("getDeviceInfo:" + ctx.toString());
        }
        // The cached profile is reused only while it has a product key and a UDID and was built
        // under the current device-info permission. When the privacy check leaves the UDID empty,
        // every call rebuilds it.
        if (this.deviceInfo != null && !TextUtils.isEmpty(this.deviceInfo.getProductKey()) && !TextUtils.isEmpty(this.deviceInfo.getUdid()) && this.deviceInfo.isUploaded() == MyApplication.getInstance().isDeviceInfoAllowed()) {
            return this.deviceInfo;
        }
        // The context is the argument if given, else the one kept from an earlier call, else the
        // application context.
        if (ctx != null) {
            this.context = ctx;
        }
        if (this.context == null) {
            this.context = MyApplication.getInstance().getApplicationContext();
        }
        Context statContext = this.context;
        this.deviceInfo = new DeviceProfile();
        this.deviceInfo.setUploaded(MyApplication.getInstance().isDeviceInfoAllowed());
        // Device, location and user fields are filled only when device info is allowed, while the
        // channel, material, version and product key fields below are set in both cases.
        if (MyApplication.getInstance().isDeviceInfoAllowed()) {
            this.deviceInfo.setDeviceName(DeviceInfo.getManufacturer());
            this.deviceInfo.setDeviceToken(AccessChecker.getDeviceToken(statContext));
            this.deviceInfo.setImei(DeviceInfo.getImei(statContext));
            this.deviceInfo.setImsi(DeviceInfo.getImsi(statContext));
            this.deviceInfo.setLongitude(AccessChecker.getLng(statContext));
            this.deviceInfo.setModelName(DeviceInfo.getModel());
            this.deviceInfo.setOsVersion(DeviceInfo.getOsVersion(statContext));
            this.deviceInfo.setLaunchCount(DeviceInfo.getSdkVersion(statContext));
            this.deviceInfo.setHaveWifi(DeviceInfo.isActiveNetworkWifi(statContext) ? 1 : 0);
            this.deviceInfo.setIsRoot(NetworkUtil.isRooted() ? 1 : 0);
            this.deviceInfo.setLanguage(DeviceInfo.getLocale());
            this.deviceInfo.setLatitude(AccessChecker.getLat(statContext));
            this.deviceInfo.setMccmnc(DeviceInfo.getNetworkOperator(statContext));
            this.deviceInfo.setNetwork(DeviceInfo.getNetworkType(statContext));
            this.deviceInfo.setResolution(DeviceInfo.getScreenResolution(statContext));
            this.deviceInfo.setWifiMac(DeviceInfo.getMacAddress2(statContext));

            this.deviceInfo.setBirthYear(AccessChecker.getBirthYear(statContext));
            this.deviceInfo.setBirthMonth(AccessChecker.getBirthMonth(statContext));
            this.deviceInfo.setBirthDay(AccessChecker.getBirthDay(statContext));
            this.deviceInfo.setBirthIsLunar(AccessChecker.getBirthIsLunar(statContext));
            this.deviceInfo.setGender(AccessChecker.getGender(statContext));
            this.deviceInfo.setUserId(AccessChecker.getUserId(statContext));
            this.deviceInfo.setBirthCount(AccessChecker.getBirthCount(statContext));
            this.deviceInfo.setFirstBoot(AccessChecker.isFirstBoot(statContext));

            new StringBuilder().append("StatManager").append(AccessChecker.isFirstBoot(statContext));
            
            this.deviceInfo.setCityId(AccessChecker.getCityCode(statContext));
        }
        if (AppPrefs.checkPrivacyAgreed())    // 如果用户阅读并同意了隐私政策，才读取并上传uuid
            this.deviceInfo.setUdid(DeviceInfo.getDeviceUdid(statContext));
        this.deviceInfo.setChannelId(DeviceInfo.getChannelId(statContext));
        this.deviceInfo.setMaterial(DeviceInfo.getMaterialId(statContext));
        this.deviceInfo.setAdvertiseId(DeviceInfo.getMaterialHash(statContext));
        this.deviceInfo.setVersionCode(DeviceInfo.getVersionCode(statContext));
        this.deviceInfo.setVersionName(DeviceInfo.getVersionName(statContext));
        this.deviceInfo.setProductKey(DeviceInfo.getOiAppKey(statContext));

        return this.deviceInfo;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public boolean isRealtimeMode() {
        return this.realtimeMode;
    }

    public void addElog(Context ctx, ElogData elog) {
        this.context = ctx;
        // A null context falls back to the application context before the record is queued.
        if (this.context == null) {
            this.context = MyApplication.getInstance().getApplicationContext();
        }
        addTask(elog);
    }

    public void trackEvent(Context ctx, String eventId, String label, HashMap<String, String> hash) {
        this.context = ctx;
        // An empty or null event id is logged and dropped without writing a record.
        if (TextUtils.isEmpty(eventId)) {
            Logger.logWarning("eventID is null");
            return;
        }
        ElogData data = new ElogData();
        data.name = eventId;
        data.category = label;
        data.params = hash;
        data.time = CompressUtil.currentTimestamp();
        addTask(data);
    }

    public void onEvent(Context ctx, String eventId) {
        this.context = ctx;
        // The on-event methods count each event as 1; addEventTask can be called directly with
        // another count.
        addEventTask(ctx, eventId, null, null, 1);
    }

    public void onEventWithLabel(Context ctx, String eventId, String label) {
        this.context = ctx;
        addEventTask(ctx, eventId, label, null, 1);
    }

    public void onEventWithLabels(Context ctx, String eventId, String label, String label2) {
        this.context = ctx;
        addEventTask(ctx, eventId, label, label2, 1);
    }

    public void addEventTask(Context ctx, String eventId, String label, String label2, int eventAcc) {
        this.context = ctx;
        if (TextUtils.isEmpty(eventId)) {
            Logger.logWarning("eventID is null");
            return;
        }
        Logger.logInfo("Event(" + eventId + "," + label + "," + eventAcc + ")");
        ActivityEvent event = new ActivityEvent();
        event.activity = DeviceInfo.getTopActivityName(ctx);
        event.identifier = eventId;
        event.acc = eventAcc;
        // Null labels become empty strings, so every event record carries both label fields.
        if (label == null) {
            label = "";
        }
        event.label = label;
        if (label2 == null) {
            label2 = "";
        }
        event.label2 = label2;
        event.time = CompressUtil.currentTimestamp();
        addTask(event);
    }

    public void onExited(Context ctx) {
        this.context = ctx;
        Logger.logWarning("-------------------->onExited start.");
        // The expiry check runs first, so an expired session is written to the cache file before
        // the upload reads it.
        checkSessionExpired();
        postTaskDataAsync();
    }

    public void onLaunch(Context ctx) {
        Logger.logWarning("-------------------->onLaunch start.");
        this.context = ctx;
        ClientTimeEvent event = new ClientTimeEvent();
        event.clientTime = CompressUtil.currentTimestamp();
        // The limit is 262144 bytes (256 KiB). The size check comes before the launch record is
        // appended, so that new record is never discarded along with an oversized file.
        StatCacheFile.deleteCacheIfOversized(ctx, 262144);
        addTask(event);
        checkSessionExpired();
        postTaskDataAsync();

        // getDeviceInfo(null) returns the cached profile while it is valid, so this reads the
        // first-boot value captured when that profile was built. Clearing the stored flag makes
        // later rebuilt profiles see false.
        if (getInstance().getDeviceInfo(null).isFirstBoot()) {
            AccessChecker.setFirstBoot(MyApplication.getInstance().getApplicationContext(), false);
        }
    }

    public void onPause(Context ctx) {
        this.context = ctx;
        synchronized (this.sessionLock) {
            // A pause with no session in memory is logged and ignored, and nothing is loaded from
            // AccessChecker here.
            if (this.session == null) {
                Logger.logWarning(" where is my session ?????????????");
            } else {
                Logger.logInfo("---> onPause" + DeviceInfo.getTopActivityName(ctx));
                this.session.endMillis = System.currentTimeMillis();
                this.session.endTime = CompressUtil.currentTimestamp();
                // In realtime mode the closed session is queued at once. Otherwise only its end
                // time is saved, and onResume or checkSessionExpired queues it later, once the
                // timeout has passed.
                if (isRealtimeMode()) {
                    addTask(this.session);
                } else {
                    Logger.logInfo("update_session info:");
                    this.session.logSession();
                    SessionEvent sessionEvent = this.session;
                    AccessChecker.setSessionEnd(ctx, sessionEvent.endTime, sessionEvent.endMillis);
                }
            }
        }
    }

    public void onResume(Context ctx) {
        this.context = ctx;
        synchronized (this.sessionLock) {
            if (this.session == null) {
                // Reloads a persisted session, so a pause made before a process restart still
                // counts.
                this.session = AccessChecker.getSession(ctx);
            }
            long currentTime = System.currentTimeMillis();
            String currentActivity = DeviceInfo.getTopActivityName(ctx);
            String currentTimeString = CompressUtil.currentTimestamp();
            Logger.logInfo("---> onResume" + currentActivity);
            // A new session starts when there is none or when the gap since endMillis passes the
            // timeout. With a pause at 100000 ms and a resume at 120000 ms, the gap is 20000, so
            // the session continues. A running session has endMillis 0, so its gap is the full
            // clock value and a new session also starts.
            if (this.session == null || currentTime - this.session.endMillis > getSessionTimeout()) {
                // The old session is queued only if it had actually ended and realtime mode is
                // off, since in realtime mode onPause has already queued it.
                if (!(this.session == null || this.session.endMillis == 0 || isRealtimeMode())) {
                    this.session.logSession();
                    Logger.logInfo("---> session timeout, add task");
                    addTask(this.session);
                }
                // When an old session exists, its object is reused; its JSON was already written
                // by addTask, so overwriting the fields begins the new session.
                if (this.session == null) {
                    this.session = new SessionEvent();
                    Logger.logInfo("create new session:");
                }
                // The id is the MD5 of the start timestamp, the millisecond time and the UDID, and
                // getDeviceInfo may rebuild the profile at this point.
                this.session.sessionId = Md5Util.md5OfString(currentTimeString + currentTime + getDeviceInfo(this.context).getUdid());
                this.session.startTime = currentTimeString;
                this.session.startMillis = currentTime;
                this.session.activities = currentActivity;
                this.session.endMillis = 0;
                this.session.endTime = "";
                this.session.logSession();
                if (!isRealtimeMode()) {
                    AccessChecker.saveSession(ctx, this.session);
                    Logger.logInfo("save session info");
                }
            } else if (isRealtimeMode()) {
                this.session.startTime = currentTimeString;
                this.session.startMillis = currentTime;
                this.session.activities = currentActivity;
                Logger.logInfo("refresh session info");
            }
        }
    }

    /**
     * Runs the upload on the calling thread with a blocking HTTP request, so it must not run on
     * Android's main thread; postTaskDataAsync starts it on a new thread.
     */
    public void postTaskData() {
        int uploadSuccess = 0;
        if (!StatCacheFile.cacheFileExists(this.context)) {
            return;
        }
        Logger.logInfo("postTaskData");
        JSONArray readTasks = StatCacheFile.loadCachedRecords(this.context);
        Logger.logWarning("read " + readTasks.length() + " from persist");
        String postData = readTasks.toString();
        Logger.logWarning("---->post:" + postData);
        HttpPost post = new HttpPost("https://stat.example/service/report");
        try {
            // The whole JSON array is gzip-compressed and sent as an octet-stream body of known
            // length.
            byte[] compressed = CompressUtil.gzipCompress(postData);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(compressed);
            AbstractHttpEntity inputStreamEntity = new InputStreamEntity(inputStream, (long) compressed.length);
            inputStreamEntity.setContentType("application/octet-stream");
            post.setEntity(inputStreamEntity);
            HttpResponse response = RequestManager.getInstance().getHttpClient().execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            String returnData = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (statusCode == 200) {
                Logger.logWarning("----post to server returns status:" + statusCode + " str:" + returnData);
                uploadSuccess = 1;
            }
            Logger.logWarning("----post to server returns status:" + statusCode + " str:" + returnData);
        } catch (Exception e) {
            Logger.logWarning("---->post error:" + e.getMessage());
            e.printStackTrace();
        }
        Logger.logInfo("---->post finish");
        // The cache file is deleted only after a 200 response. Any other status or an exception
        // keeps the file, so its records are sent again at the next launch or exit.
        if (uploadSuccess != 0) {
            StatCacheFile.deleteCacheFile(this.context);
        }
    }

    public void postTaskDataAsync() {
        // Checks for the file first, so no thread is started when nothing is queued.
        if (!StatCacheFile.cacheFileExists(this.context)) {
            Logger.logInfo("不存在");
        } else {
            new Thread() {
                public void run() {
                    StatManager.this.postTaskData();
                }
            }.start();
        }
    }

    /**
     * The version code is stored as the profile's birth count, both in the cached profile if
     * present and through AccessChecker for later rebuilds.
     */
    public void setVersionCode(Context ctx, int versionCode) {
        this.context = ctx;
        if (this.deviceInfo != null) {
            this.deviceInfo.setBirthCount(versionCode);
        }
        AccessChecker.setBirthCount(ctx, versionCode);

    }

    public void setChannel(Context ctx, String channel) {
        this.context = ctx;
        // An empty channel is ignored; otherwise the channel is stored as the device token.
        if (!TextUtils.isEmpty(channel)) {
            if (this.deviceInfo != null) {
                this.deviceInfo.setDeviceToken(channel);
            }
            AccessChecker.setDeviceToken(ctx, channel);
        }
    }

    /**
     * Density is stored in the birth-day field.
     */
    public void setDensity(Context ctx, int density) {
        this.context = ctx;
        if (this.deviceInfo != null) {
            this.deviceInfo.setBirthDay(density);
        }
        AccessChecker.setBirthDay(ctx, density);
    }

    /**
     * Platform is stored in the lunar-birthday flag through AccessChecker.setIsLunar.
     */
    public void setPlatform(Context ctx, int platform) {
        this.context = ctx;
        if (this.deviceInfo != null) {
            this.deviceInfo.setBirthIsLunar(platform);
        }
        AccessChecker.setIsLunar(ctx, platform);
    }

    /**
     * Height is stored in the birth-month field.
     */
    public void setScreenHeight(Context ctx, int height) {
        this.context = ctx;
        if (this.deviceInfo != null) {
            this.deviceInfo.setBirthMonth(height);
        }
        AccessChecker.setBirthMonth(ctx, height);
    }

    /**
     * Width is stored in the birth-year field.
     */
    public void setScreenWidth(Context ctx, int width) {
        this.context = ctx;
        if (this.deviceInfo != null) {
            this.deviceInfo.setBirthYear(width);
        }
        AccessChecker.setBirthYear(ctx, width);
    }

    /**
     * Language is stored in the gender field.
     */
    public void setLanguage(Context ctx, int language) {
        this.context = ctx;
        if (this.deviceInfo != null) {
            this.deviceInfo.setGender(language);
        }
        AccessChecker.setGender(ctx, language);
    }

}

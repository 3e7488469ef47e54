/*
 * Runs a bound background service that, once configured, gathers GPS, Wi-Fi and cell data on a 250
 * ms tick and sends a location record upstream each interval. Clients talk to it only through a
 * Messenger: message 1 names the product and builds the scanners, message 2 stores the reply
 * Messenger, applies options, picks a task and starts ticking, and later messages stop,
 * reconfigure, close or destroy. Each tick runs onTimerTick, which starts Wi-Fi scans near the end
 * of an interval and, at the interval boundary, calls reportLocation with fresh, cached or no
 * Wi-Fi data. Results and error codes are posted back to the service handler as what 4 or 5 and
 * forwarded to the reply Messenger.
 */
package com.telrivo.location;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.text.TextUtils;

import com.telrivo.location.toolkit.ConfigKeys;
import com.telrivo.location.toolkit.LocateTask;
import com.telrivo.location.toolkit.LocationOptions;
import com.telrivo.location.toolkit.LocationTask;
import com.telrivo.location.toolkit.ProbeTask;
import com.telrivo.location.toolkit.cell.CellManager;
import com.telrivo.location.toolkit.cell.CellManagerFactory;
import com.telrivo.location.toolkit.model.AppInfo;
import com.telrivo.location.toolkit.model.CellScanResult;
import com.telrivo.location.toolkit.model.ClientInfo;
import com.telrivo.location.toolkit.model.DeviceData;
import com.telrivo.location.toolkit.model.DeviceInfo;
import com.telrivo.location.toolkit.model.LocationInfo;
import com.telrivo.location.toolkit.model.LocationRecord;
import com.telrivo.location.toolkit.model.OsInfo;
import com.telrivo.location.toolkit.model.ProductInfo;
import com.telrivo.location.toolkit.model.VerifyData;
import com.telrivo.location.toolkit.task.HttpPostTask;
import com.telrivo.location.toolkit.task.TaskListener;
import com.telrivo.location.toolkit.utils.AlarmUtils;
import com.telrivo.location.toolkit.utils.CellScanUtils;
import com.telrivo.location.toolkit.utils.DeviceIdUtils;
import com.telrivo.location.toolkit.utils.LocationHelper;
import com.telrivo.location.toolkit.utils.LocationUtils;
import app.device.Logger;
import com.telrivo.location.toolkit.utils.PackageUtils;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telrivo.location.toolkit.wifi.DefaultWifiManager;
import com.telrivo.location.toolkit.wifi.WifiScanListener;
import com.telrivo.location.toolkit.wifi.WifiScanResult;
import com.telrivo.location.toolkit.wifi.WifiScanner;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Work is split across the handler thread (client messages), the Timer thread or main thread
 * (ticks) and the Wi-Fi listener callback, which is why the tick and stop methods are synchronized
 * and wifiResults is volatile.
 */
public class GEService extends Service {
    /**
     * Static, so every instance shares it; the reply path and sendError both post through it, and
     * it is reassigned each time onCreate runs.
     */
    private static ServiceHandler serviceHandler = null;

    private TimeReceiver timeReceiver;
    private LocationHelper locationHelper = null;
    private LocationOptions config = new LocationOptions();
    /**
     * These three flags are set by buildLocationInfo and read by reportLocation right after, so
     * they describe only the most recent build.
     */
    private boolean hasWifiResult = false;
    private boolean hasLastLocation = false;
    private boolean hasCellResult = false;
    /**
     * Ticks since the current interval began; it is reset to 0 at each interval boundary and by
     * stopLocation.
     */
    private int timerCount = 0;

    /**
     * Serves as the freshness limit for cached scan results; applyConfig overwrites it with the
     * configured scan timeout.
     */
    private int wifiTimeout = 10000;
    /**
     * Chooses between AlarmManager ticks (with TimeReceiver) and a java.util.Timer; no shown code
     * sets it true, so initComponents and scheduleLocation take the Timer branch.
     */
    private boolean useAlarm = false;
    private AlarmManager alarmManager;
    /**
     * Gates the tick and the Wi-Fi listener; stopLocation clears it, which lets onTimerTick bail
     * out mid-tick after a locate-once report.
     */
    private boolean running = false;
    private boolean wifiPending = false;
    /**
     * Set when the interval boundary arrives while a scan is still running, so later ticks can
     * report once results land or the wait runs out.
     */
    private boolean wifiDelayed = false;
    /**
     * Created by message 2 according to the product string; it stays null for any other product,
     * and reportLocation then sends nothing.
     */
    private LocationTask locationClient;
    private Context context;
    private Timer timer;
    private WifiScanner wifiManager;
    private CellManager stationManager;
    private Messenger messenger = null;
    private HandlerThread serviceThread = null;

    /**
     * True from scheduleLocation until the first report or until the first interval gives up
     * waiting for Wi-Fi.
     */
    private boolean firstScan = true;
    /**
     * Allows at most one scan start per interval; cleared at each boundary and by stopLocation.
     */
    private boolean wifiScanRequested = false;
    /**
     * Stays 0 until applyConfig runs; since the interval is at least 2000 ms, a configured value
     * is at least 8.
     */
    private int cyclesPerInterval = 0;
    /**
     * Taken from the replyTo of message 2; every forwarded result or error goes there.
     */
    private Messenger replyMessenger = null;
    /**
     * Stays empty until message 1 sets it, so message 2 without a prior message 1 matches neither
     * product name and replies with code 3002.
     */
    private String product = "";

    private String deviceId = "";
    /**
     * Static, and set asynchronously by the verify request callback; the persistent flag in
     * DeviceIdUtils is what verify checks before posting.
     */
    private static boolean verified = false;
    private String appKey = "";

    private String lastWifiInfo = "";
    /**
     * Written by the scan listener and read and cleared on the tick thread; volatile makes the new
     * reference visible across those threads.
     */
    private volatile Vector<WifiScanResult> wifiResults;
    /**
     * Set from the product name and version in message 1 and sent as the user agent for the verify
     * request and the location task.
     */
    public static String userAgent = "";
    public static String productName = "";

    /**
     * Keeps a scan result only while running, then detaches itself so each startWifiScan yields at
     * most one delivery.
     */
    private WifiScanListener wifiListener = new WifiScanListener() {
        @Override
        public void onWifiScanComplete(Vector<WifiScanResult> result) {
            if(GEService.this.running) {
                GEService.this.wifiResults = result;
                Logger.log("GELocationClient", "received the wifi result and set value");
            }
            if (GEService.this.wifiManager != null) {
                GEService.this.wifiManager.setListener(null);
            }

        }
    };

    /**
     * Handles the alarm broadcast used when useAlarm is set; registered in initComponents and
     * unregistered in onDestroy.
     */
    class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (alarmManager != null) {
                // Re-arms the alarm for the next 250 ms tick before running this one, keeping the
                // tick chain going.
                AlarmUtils.schedule(alarmManager, context, "com.telrivo.location", 250);
                onTimerTick();
            }
        }
    }

    /**
     * Installed on the service thread, so an exception escaping a handled message restarts
     * location instead of going unhandled.
     */
    private Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            startLocation();
            Logger.log("GEException", "uncaughtException: " + throwable.getMessage());
        }
    };

    public GEService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Client messages are handled on this dedicated looper rather than the main thread; the
        // Messenger returned by onBind wraps this handler.
        HandlerThread thread = new HandlerThread("service-thread");
        thread.setUncaughtExceptionHandler(uncaughtHandler);
        thread.start();
        serviceThread = thread;

        serviceHandler = new ServiceHandler(thread.getLooper());
        messenger = new Messenger(serviceHandler);
        context = getApplicationContext();
        if (context != null) {
            // Read once here and copied into every location record.
            deviceId = DeviceIdUtils.getDeviceId(context);
        }
    }

    /**
     * Returns false if any of the listed permissions is not granted; if a check throws, the method
     * returns true.
     */
    private boolean hasPermissions() {
        boolean hasPermission = true;
        try {
            if (!(context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.INTERNET)
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                hasPermission = false;
            }

        } catch (Throwable e) {
            return hasPermission;
        }

        return hasPermission;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients must bind to reach the service; onStartCommand adds nothing beyond the default.
        return messenger.getBinder();
    }

    /**
     * Reads the app key from manifest meta-data, then, only if the device has not been marked
     * verified before, posts device and client details to the verify endpoint.
     */
    private void verify() {
        ApplicationInfo app = null;
        try {
            app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (app != null && app.metaData != null) {
            // Bundle.getString gives null when the key is absent, so appKey can become null here.
            appKey = app.metaData.getString("com.telrivo.location.appkey");
        }

        if (!DeviceIdUtils.isVerified(context)) {
            String url = "https://api.positioning.example/positioning/v1/verify?access_key=" + appKey;
            HttpPostTask post = new HttpPostTask(config.httpTimeout, userAgent,
                    url, getVerifyData().toJson(), false, new TaskListener() {
                @Override
                public void onTaskComplete(int status, String reason, String result) {
                    // Only a 200 reply persists the verified mark; any other status leaves the
                    // stored flag alone and only clears the static one.
                    if (status == 200) {
                        verified = true;
                        DeviceIdUtils.setVerified(context, true);
                    } else {
                        verified = false;
                    }
                }
            });
            post.execute();
        }
    }

    /**
     * Builds the verify payload from device, OS, carrier, network, Wi-Fi MAC, time zone, app and
     * product details; the product name comes from message 1.
     */
    public VerifyData getVerifyData() {
        VerifyData data = new VerifyData();
        data.device = new DeviceData();
        data.device.deviceId = DeviceIdUtils.getDeviceId(context);
        data.device.locale = DeviceIdUtils.getLocale(context);
        data.device.brand = DeviceIdUtils.getBrand();
        data.device.model = DeviceIdUtils.getModel();
        data.device.os = new OsInfo();
        data.device.os.platform = "ANDROID";
        data.device.os.version = DeviceIdUtils.getOsVersion();
        data.device.device = new DeviceInfo();
        data.device.device.carrier = DeviceIdUtils.getSimOperator(context);
        data.device.device.networkOperator = DeviceIdUtils.getNetworkName(context);
        data.device.wifiMac = DeviceIdUtils.getWifiMac(context);
        data.device.timeZone = DeviceIdUtils.getTimeZone();
        data.device.networkType = DeviceIdUtils.getNetworkType(context);
        data.client = new ClientInfo();
        data.client.app = new AppInfo();
        data.client.app.name = PackageUtils.getAppName(context);
        data.client.app.version = PackageUtils.getAppVersion(context);
        data.client.platform = "ANDROID";
        data.product = new ProductInfo();
        data.product.name = product;
        data.product.version = getVersion();
        return data;
    }

    /**
     * Checks run in order and stop at the first failure: no context sends 1005, missing
     * permissions 1001, airplane mode 1003, and no SIM operator with Wi-Fi off 2001.
     */
    public void startLocation() {
        if (context == null) {
            sendError(1005);
        } else if (!hasPermissions()) {
            sendError(1001);
        } else if (isAirplaneModeOn()) {
            sendError(1003);
        } else {
            // Needs initComponents to have created wifiManager, so message 1 must come before
            // message 2.
            if (TextUtils.isEmpty(DeviceIdUtils.getSimOperator(context)) && !wifiManager.isWifiEnabled()) {
                sendError(2001);
            } else {
                running = true;
                // The scan receiver is registered here but unregistered only in onDestroy, so stop
                // and restart keep it registered.
                if (usesWifi() && wifiManager != null) {
                    wifiManager.registerScanReceiver();
                }
                if (locationHelper != null) {
                    if (usesGps()) {
                        locationHelper.startListening();
                    }
                }

                // Resets the first-scan phase and starts the tick source.
                scheduleLocation();
            }
        }
    }

    /**
     * A value of 1 means on; if the setting cannot be read, this reports off so location is still
     * tried.
     */
    private boolean isAirplaneModeOn() {
        int airplaneMode = 0;

        try {
            airplaneMode = Settings.Global.getInt(this.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON);
        } catch (Throwable e) {
            return false;
        }

        return airplaneMode == 1;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reattaches the listener that detached itself after the previous delivery, then starts a new
     * scan.
     */
    private void startWifiScan() {
        if (wifiManager != null) {
            wifiManager.setListener(wifiListener);
            wifiManager.startScan();
            Logger.log("GELocationClient", "start scan wifi @" + System.currentTimeMillis() + " and last @" + wifiManager.getLastScanTime());
        }
    }

    private void stopWifiScan() {
        if (wifiManager != null) {
            wifiManager.cancelScan();
            wifiManager.setListener(null);
        }
    }

    private boolean isWifiReady() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    private boolean isWifiScanning() {
        return wifiManager != null && wifiManager.isScanning();
    }

    /**
     * Elapsed time since the manager's recorded scan start, against the configured scan timeout.
     */
    private boolean isWifiScanTimedOut() {
        long now = System.currentTimeMillis();
        long elapsed = now - wifiManager.getScanStartTime();
        return wifiManager != null && elapsed >= config.wifiScanTimeout;
    }

    /**
     * Asks the manager whether its last scan finished within wifiTimeout ms, deciding if cached
     * results may still be reported.
     */
    private boolean isWifiResultValid() {
        return wifiManager != null && wifiManager.isScanRecent(wifiTimeout);
    }

    /**
     * True in the last min(8, cycles/2) ticks of an interval; for a 5000 ms interval, cycles is
     * 20, the window is 8, so ticks 12 to 20 qualify, starting the scan about 2 s before the
     * report.
     */
    private boolean isScanWindow(int timerCount) {
        int scanWindow = Math.min(8, cyclesPerInterval / 2);
        return (cyclesPerInterval - timerCount) <= scanWindow;
    }

    /**
     * With 20 cycles this is tick 8 onward, so a delayed report waits at most about 2 s past the
     * boundary.
     */
    private boolean isMidCycle(int timerCount) {
        return timerCount >= Math.min(8, cyclesPerInterval / 2);
    }

    /**
     * With 20 cycles, min(20, 10) is 10, so the first interval stops waiting for initial Wi-Fi
     * results at tick 10.
     */
    private boolean isLateCycle(int timerCount) {
        return timerCount >= Math.min(20, cyclesPerInterval / 2);
    }

    /**
     * Driven every 250 ms; it runs three stages per tick: first-scan handling, scan start or
     * timeout handling, then the report decision at or between interval boundaries.
     */
    private synchronized void onTimerTick() {
        if (!running) return;
        timerCount++;
        Logger.log("TIMER", "timerCount is: " + timerCount);
        try {
            // During the first phase a report happens as soon as possible instead of waiting for a
            // full interval.
            if (firstScan) {
                // Without Wi-Fi in use or enabled there is nothing to wait for, so the first
                // report goes out on the first tick.
                if (!usesWifi() || !isWifiReady()) {
                    firstScan = false;
                    reportLocation(null);
                    Logger.log("TIMER", "wifi disabled, directionly do the position");
                    if (config != null && config.locateOnce) {
                        return;
                    }
                } else if (wifiResults != null) {
                    firstScan = false;
                    reportLocation(wifiResults);
                    Logger.log("TIMER", "first scan, has wifi result, do position with wifi");
                    if (config != null && config.locateOnce) {
                        return;
                    }
                } else if (isLateCycle(timerCount)) {
                    firstScan = false;
                    if (isScanWindow(timerCount)) {
                        wifiScanRequested = true;
                    }
                    Logger.log("TIMER", "first scan, without wifi result, do nonthing");
                }
            }
            // reportLocation can call stopLocation in locate-once mode, so running is rechecked
            // before each later stage.
            if (!running) return;
            if (usesWifi() && isWifiReady()) {
                // A scan past its timeout is cancelled; a new one starts only if this tick is
                // inside the window and none has been started this interval.
                if (isWifiScanning()) {
                    if (isWifiScanTimedOut()) {
                        stopWifiScan();
                        if (isScanWindow(timerCount) && !wifiScanRequested) {
                            wifiScanRequested = true;
                            startWifiScan();
                            Logger.log("TIMER", "begin wifi scan (scan timeout, need start)");
                        } else {
                            Logger.log("TIMER", "wifi scan timeout, cancel this scan");
                        }

                    }
                } else if (isScanWindow(timerCount) && !wifiScanRequested) {
                    wifiScanRequested = true;
                    startWifiScan();
                    Logger.log("TIMER", "begin wifi scan (no scan before, need start)");
                }
            }
            if (!running) return;
            // Interval boundary: with 20 cycles, tick 20 resets the counter and the per-interval
            // scan mark.
            if (timerCount % cyclesPerInterval == 0) {
                timerCount = 0;
                wifiScanRequested = false;
                if (usesWifi() && isWifiReady()) {
                    if (wifiResults != null) {
                        // Fresh listener results are used only if the last scan is still within
                        // wifiTimeout; otherwise they are dropped and the report goes without
                        // Wi-Fi.
                        if (isWifiResultValid()) {
                            reportLocation(wifiResults);
                            Logger.log("TIMER", "everthing OK, has wifi result, do position with wifi");
                        } else {
                            reportLocation(null);
                            wifiResults = null;
                            Logger.log("TIMER", "wifi timeout, has wifi result, do position without wifi");
                        }
                    } else if (isWifiScanning()) {
                        wifiDelayed = true;
                        Logger.log("TIMER", "wifi timeout, without current wifi result, delay to do position");
                    } else {
                        // Nothing new and no scan running: fall back to the manager's stored list
                        // if recent enough.
                        wifiDelayed = false;
                        if (isWifiResultValid()) {
                            reportLocation(wifiManager.getWifiList());
                            Logger.log("TIMER", "wifi timeout, without current wifi result, last result valid, do wifi position");
                        } else {
                            reportLocation(null);
                            Logger.log("TIMER", "wifi timeout, without current wifi result, last result invalid, position without wifi");
                        }

                    }
                } else {
                    reportLocation(null);
                    Logger.log("TIMER", "has no wifi, do position without wifi");
                }
            } else if (usesWifi() && isWifiReady()) {
                // Between boundaries in delay mode, a report goes out as soon as results arrive,
                // or at the mid-cycle tick with whatever cached list is still valid.
                if (wifiDelayed) {
                    if (isMidCycle(timerCount)) {
                        wifiDelayed = false;
                        if (isWifiResultValid()) {
                            reportLocation(wifiManager.getWifiList());
                            Logger.log("TIMER", "reach max delay, last result valid, do wifi position");
                        } else {
                            reportLocation(null);
                            Logger.log("TIMER", "reach max delay, last result invalid, position without wifi");
                        }
                    } else if (wifiResults != null) {
                        wifiDelayed = false;
                        reportLocation(wifiResults);
                        Logger.log("TIMER", "in delay mode, get wifi result, do position with wifi");
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are logged and swallowed so the Timer thread keeps ticking.
            Logger.log("GEException", "uncaughtException: " + e.getMessage());
        }
    }

    /**
     * Runs on message 1; it starts verification and creates the Wi-Fi, cell and GPS helpers that
     * startLocation and the tick depend on.
     */
    private void initComponents() {
        verify();
        wifiManager = new DefaultWifiManager(context.getApplicationContext());
        stationManager = CellManagerFactory.create(context.getApplicationContext());
        locationHelper = new LocationHelper(context.getApplicationContext());

        // The receiver listens for the same action that AlarmUtils schedules.
        if (useAlarm) {
            alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            timeReceiver = new TimeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.telrivo.location");
            context.registerReceiver(timeReceiver, intentFilter);
        }
    }

    /**
     * Every start sets firstScan again, so each restart reports as soon as possible.
     */
    private void scheduleLocation() {
        firstScan = true;
        if (locationHelper != null && usesGps()) {
            locationHelper.startListening();
        }
        if (usesWifi() && isWifiReady()) {
            startWifiScan();
        }
        // Both paths tick every 250 ms; any existing Timer is cancelled first so a restart does
        // not leave two timers calling onTimerTick.
        if (useAlarm && alarmManager != null) {
            AlarmUtils.schedule(alarmManager, context, "com.telrivo.location", 250);
        } else {
            if (timer != null) {
                timer.cancel();

            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTimerTick();
                }
            }, 250, 250);
        }
    }

    /**
     * Returns null when the last GPS fix is a mock, after sending 1006; otherwise wraps every
     * usable source, passing null for the ones that are missing.
     */
    private LocationInfo buildLocationInfo(Vector<WifiScanResult> wifiResult) {
        LocationInfo info = null;
        hasWifiResult = false;
        hasLastLocation = false;
        hasCellResult = false;

        // A GPS fix counts only when present and passes TimeUtils.isRecent with 15000 ms.
        if (usesGps() && locationHelper != null &&
                locationHelper.getLastKnownLocation() != null &&
                TimeUtils.isRecent(locationHelper.getLastKnownLocation(), 15000)) {
            hasLastLocation = true;
            if (LocationUtils.isMock(locationHelper.getLastKnownLocation())) {
                sendError(1006);
                return info;
            }
        }

        // Cell scan runs regardless of the location mode
        List<CellScanResult> cellResults = CellScanUtils.scan(stationManager);

        // hasWifiResult needs a non-empty list and a mode that uses Wi-Fi.
        if (usesWifi() && wifiResult != null && wifiResult.size() > 0) {
            hasWifiResult = true;
            if (wifiResult.size() == 0 && !hasLastLocation) {
                sendError(1004);
                return info;
            }
        }
        // allowsCellLocation always returns true, so any non-empty cell scan is included.
        if (allowsCellLocation() && cellResults != null && cellResults.size() > 0) {
            hasCellResult = true;
        }

        if (wifiManager != null) {
            // The connected access point's BSSID is sent along with the scan list.
            lastWifiInfo = wifiManager.getConnectedBssid();
        } else {
            lastWifiInfo = "";
        }
        info = new LocationInfo(hasLastLocation ? locationHelper.getLastKnownLocation() : null, hasWifiResult ? wifiResult : null,
                !hasCellResult ? null : cellResults, config.wifiListMaxCount, lastWifiInfo);
        // Clears consumed results so the same scan is not reported twice; later reports need a new
        // scan or a recent cached list.
        wifiResults = null;

        return info;
    }

    private boolean usesGps() {
        return config.locationMode == GELocationMode.HIGHT_ACCURACY
                || config.locationMode == GELocationMode.DEVICE_SENSORS;
    }

    private boolean allowsCellLocation() {
        return true;
    }

    private boolean usesWifi() {
        return config.locationMode == GELocationMode.HIGHT_ACCURACY
                || config.locationMode == GELocationMode.BATTERY_SAVING;
    }

    /**
     * Sends a record only if at least one of GPS, Wi-Fi or cell data is present; 1002 is sent when
     * none is.
     */
    private void reportLocation(Vector<WifiScanResult> wifiResult) {
        LocationInfo info = buildLocationInfo(wifiResult);

        if (info != null) {
            if (!hasWifiResult && hasCellResult) {

            }
            Logger.log("GELocationClient", "JSON: " + info.toJsonString());
            LocationRecord record = new LocationRecord();
            record.deviceId = deviceId;
            record.location = info;
            record.product = new ProductInfo();
            record.product.name = product;
            record.product.version = getVersion();
            // An offline device gets error 2001, but sending is still attempted.
            if (!isNetworkConnected(context)) {
                sendError(2001);
            }
            if (!hasWifiResult && !hasCellResult && !hasLastLocation) {
                sendError(1002);
            } else if (locationClient != null) {
                // The task's reply is posted to the service handler as what 4 or 5, which forwards
                // it to the client's reply Messenger.
                locationClient.send(record, new TaskListener() {
                    @Override
                    public void onTaskComplete(int status, String reason, String result) {
                        Message msg = Message.obtain();
                        Bundle data = new Bundle();

                        // Success puts the response text under a key equal to the version string,
                        // or an empty string when there is none.
                        if (status == 200) {
                            msg.what = 4;
                            if (result != null && !TextUtils.isEmpty(result)) {
                                data.putString(GEService.getVersion(), result);
                            } else {
                                data.putString(GEService.getVersion(), "");
                            }
                        } else {
                            // Failures carry the HTTP status under the same key sendError uses for
                            // its codes.
                            msg.what = 5;
                            data.putInt("com.telrivo.location.appkey", status);
                        }

                        msg.obj = data;

                        if (serviceHandler != null) {
                            serviceHandler.sendMessage(msg);
                        }
                    }
                });
            }

            // Locate-once mode stops after one report, whether or not a record was sent.
            if (config != null && config.locateOnce) {
                stopLocation();
            }
        }
    }

    /**
     * Also used as the bundle key for successful results, so clients read results with the same
     * string.
     */
    public static String getVersion() {
        return "1.2.3";
    }

    /**
     * Synchronized with onTimerTick so a stop from the handler thread cannot interleave with a
     * tick on the Timer thread.
     */
    public synchronized void stopLocation() {
        running = false;
        timerCount = 0;
        wifiScanRequested = false;
        wifiResults = null;

        if (locationClient != null) {
            locationClient.stop();
        }

        // Cancels the source that scheduleLocation chose; the scan receiver and the listener
        // registration are left for onDestroy.
        if (useAlarm && alarmManager != null) {
            AlarmUtils.cancel(alarmManager, context, "com.telrivo.location");
        } else {
            if (timer != null) {
                timer.cancel();
            }
        }

        if (locationHelper != null) {
            locationHelper.stopListening();
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped first so no queued result or error is forwarded during
        // teardown.
        if (serviceHandler != null) {
            serviceHandler.removeCallbacksAndMessages(null);
        }
        stopLocation();

        if (wifiManager != null) {
            wifiManager.setListener(null);
            wifiManager.unregisterScanReceiver();
        }
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which the surrounding catch absorbs.
            if (context != null && timeReceiver != null) {
                context.unregisterReceiver(timeReceiver);
            }

        } catch (Exception e) {
        }

        // Ends the handler thread's looper; message 6 calls this from that same thread.
        if (serviceThread != null) {
            serviceThread.quitSafely();
        }

        super.onDestroy();
    }

    /**
     * Missing bundle keys read as 0 or false, so the clamps supply the effective lower bounds and
     * a missing timeout keeps the current scan timeout.
     */
    private void applyConfig(Bundle data) {
        if (data != null) {
            // Passed to LocationOptions.clamp with 5000 and 30000 as limits.
            int timeout = data.getInt("HTTP_TIME_OUT");
            config.httpTimeout = LocationOptions.clamp(timeout, 5000, 30000);
            int interval = data.getInt("INTERVAL");
            // The lower limit of 2000 keeps cyclesPerInterval at 8 or more, so the modulo in
            // onTimerTick has a nonzero divisor.
            config.interval = LocationOptions.clamp(interval, 2000, Integer.MAX_VALUE);
            config.locateOnce = data.getBoolean("IS_LOCATE_ONCE");
            config.needAddress = data.getBoolean("IS_NEED_ADDRESS");

            int countPerSync = data.getInt("COUNT_PER_SYNC");
            config.countPerSync = LocationOptions.clamp(countPerSync, 1, 64);
            config.cacheProbeAutoSync = data.getBoolean("IS_CACHE_PROBE_AUTO_SYNC");
            config.cacheProbeAutoSyncUnderWifi =
                    data.getBoolean("IS_CACHE_PROBE_AUTO_SYNC_UNDER_WIFI");

            int wifiCount = data.getInt("WIFI_LIST_MAX_COUNT");
            config.wifiListMaxCount = LocationOptions.clamp(wifiCount, 10, 100);
            config.allowWifiScan = data.getBoolean("ALLOW_WIFI_SCAN");

            // Only a positive value replaces the stored scan timeout.
            int timeOutForWifi = data.getInt("WIFI_SCAN_TIMEOUT");
            if (timeOutForWifi > 0) {
                config.wifiScanTimeout = timeOutForWifi;
            }
            int mode = data.getInt("LOCATION_MODE");
            // 1, 2 and 3 select high accuracy, device sensors and battery saving; any other value,
            // including a missing key, falls back to high accuracy.
            switch (mode) {
                case 1:
                    config.locationMode = GELocationMode.HIGHT_ACCURACY;
                    break;
                case 2:
                    config.locationMode = GELocationMode.DEVICE_SENSORS;
                    break;
                case 3:
                    config.locationMode = GELocationMode.BATTERY_SAVING;
                    break;
                default:
                    config.locationMode = GELocationMode.HIGHT_ACCURACY;
            }

            // One value serves as both the scan timeout and the freshness limit for cached
            // results.
            wifiTimeout = config.wifiScanTimeout;
            // number of 250 ms timer ticks per location interval
            cyclesPerInterval = config.interval / 250;
        }
    }

    /**
     * Errors travel the same route as failed requests: what 5 on the service handler, then
     * forwarded to the reply Messenger.
     */
    private void sendError(int code) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        msg.what = 5;
        data.putInt("com.telrivo.location.appkey", code);
        msg.obj = data;

        if (serviceHandler != null) {
            serviceHandler.sendMessage(msg);
        }
    }

    /**
     * True only with an active network that reports itself available; a null context or no active
     * network gives false.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Handles client commands and also relays internal results, since what 4 and 5 are posted by
     * this service and forwarded through replyMessenger.
     */
    class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Message message = obtainMessage();
            Bundle data = null;
            if (msg.obj instanceof Bundle) {
                data = (Bundle) msg.obj;
            }
            switch (msg.what) {
                case 1:
                    // Message 1 needs a bundle with the product name; the user agent becomes the
                    // product name, a slash and the version.
                    product = (String) data.get("Product");
                    userAgent = product + "/" + getVersion();
                    productName = product;
                    initComponents();
                    break;
                case 2:
                    replyMessenger = msg.replyTo;
                    applyConfig(data);
                    // Only these two product names create a task; anything else replies with code
                    // 3002 and leaves location off.
                    if (product.equals("GEProbe")) {
                        locationClient = new ProbeTask(context);
                    } else if (product.equals("GELocation")) {
                        locationClient = new LocateTask(context);
                    }
                    // The task receives the already clamped options and the app key that verify
                    // read, so verify must have run through message 1 first.
                    if (locationClient != null) {
                        locationClient.setParam(ConfigKeys.TIMEOUT, config.httpTimeout);
                        locationClient.setParam(ConfigKeys.USER_AGENT, userAgent);
                        locationClient.setParam(ConfigKeys.APP_KEY, appKey);
                        locationClient.setParam(ConfigKeys.NEED_ADDRESS, config.needAddress);
                        locationClient.setParam(ConfigKeys.LOCATE_ONCE, config.locateOnce);

                        locationClient.setParam(ConfigKeys.COUNT_PER_SYNC, config.countPerSync);
                        locationClient.setParam(ConfigKeys.CACHE_PROBE_AUTO_SYNC, config.cacheProbeAutoSync);
                        locationClient.setParam(ConfigKeys.CACHE_PROBE_AUTO_SYNC_UNDER_WIFI, config.cacheProbeAutoSyncUnderWifi);

                        startLocation();
                    } else {
                        message.what = 5;
                        Bundle newData = new Bundle();
                        newData.putInt("com.telrivo.location.appkey", 3002);
                        message.obj = newData;
                        try {
                            replyMessenger.send(message);
                        } catch (Exception e) {
                        }
                    }

                    break;
                case 3:
                    stopLocation();
                    break;

                // what 4 and 5 forward the bundle unchanged; send failures, such as a client gone
                // away or a reply Messenger never set, are ignored.
                case 4:
                    message.what = 4;
                    message.obj = msg.obj;
                    try {
                        replyMessenger.send(message);
                    } catch (Exception e) {
                    }
                    break;

                case 5:
                    message.what = 5;
                    message.obj = msg.obj;
                    try {
                        replyMessenger.send(message);
                    } catch (Exception e) {
                    }
                    break;
                // Runs the full teardown on the handler thread, ending with the looper quitting.
                case 6:
                    GEService.this.onDestroy();
                    break;
                case 7:
                    // Updates options without restarting; cyclesPerInterval changes at once, while
                    // the task keeps the values set by message 2.
                    applyConfig(data);
                    break;
                case 8:
                    // Closes the task but leaves the tick running until message 3 or 6.
                    if (locationClient != null) {
                        locationClient.close();
                    }
                    break;

                default:
                    break;
            }

        }
    }
}

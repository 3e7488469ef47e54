/*
 * Collects device, network, package and channel details as strings or numbers. Most telephony and
 * network reads first ask PermissionChecker and give an empty string or false when the permission
 * is missing. Manifest and package lookups catch their errors and return "", 0 or null. Methods
 * reading the running tasks or the device identifiers return early until
 * AppPrefs.checkPrivacyAgreed passes; getDeviceUdid then joins IMSI, IMEI, serial and Android ID
 * and hashes them with Md5Util. Channel values come from ApkChannelUtils.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.ApkChannelUtils;
import com.telvito.birthdayplus.utils.AppPrefs;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import permission.PermissionChecker;
import channel.ChannelInfo;

public class DeviceInfo {

    /**
     * Returned by getImei when READ_PHONE_STATE is not granted; it is mutable and shared by every
     * caller.
     */
    public static String fallbackDeviceId = "";

    // 检测wifi是否连接
    public static boolean isWifiConnected(Context context){
        context = context.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or ACCESS_NETWORK_STATE permission gives false before any
        // network is read.
        if (cm == null) {
            return false;
        }
        PermissionChecker permissionChecker = new PermissionChecker();
        if (!permissionChecker.isGranted(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return false;
        }
        // Scans every network rather than only the active one, unlike isActiveNetworkWifi.
        NetworkInfo[] netInfos = cm.getAllNetworkInfo();
        if (netInfos != null) {
            for (int i = 0; i < netInfos.length; i++) {
                if (netInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    if (netInfos[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Asks PackageManager directly by package name, without PermissionChecker.
        int res = context.getPackageManager().checkPermission(permission,
                context.getPackageName());
        return res == PackageManager.PERMISSION_GRANTED;
    }

    public static String getChannelId(Context context) {
        ChannelInfo channelInfo = ApkChannelUtils.readApkInfo(context);
        if (channelInfo != null) {
            return channelInfo.getChannelId();
        }
        // Falls back to the fixed channel "2000" when the APK carries no channel info.
        return "2000";
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        String imei = "";
        TelephonyManager tm = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));

        PermissionChecker permissionChecker = new PermissionChecker();
        if (permissionChecker.isGranted(context, "android.permission.READ_PHONE_STATE")
                && tm != null) {
            // With the permission, only SDK 10 and below read the device ID; newer versions return
            // an empty string.
            if (Build.VERSION.SDK_INT > 10) {
                imei = "";
            } else {
                imei = tm.getDeviceId();
            }
        } else {
            imei = fallbackDeviceId;
        }
        return imei;
    }

    @SuppressLint("MissingPermission")
    public static String getImsi(Context context) {
        String imsi = "";
        TelephonyManager tm = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        PermissionChecker permissionChecker = new PermissionChecker();
        if (permissionChecker.isGranted(context, "android.permission.READ_PHONE_STATE")
                && tm != null) {
            if (Build.VERSION.SDK_INT > 10) {
                imsi = "";
            } else {
                imsi = tm.getSubscriberId();
            }
        } else {
            imsi = "";
        }
        return imsi;
    }

    public static int getMetaDataInt(Context context, String key) {
        try {
            // GET_META_DATA is needed, otherwise metaData comes back null.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if ((appInfo != null) && (appInfo.metaData != null)) {
                // Bundle.getInt gives 0 for a missing key, which matches the failure default
                // below.
                return appInfo.metaData.getInt(key);
            }
        } catch (Exception e) {
            Logger.logWarning("Could not read " + key + " meta-data from AndroidManifest.xml.");
            e.printStackTrace();
        }

        // Reached after an exception or when no metadata bundle exists; after an exception both
        // warnings are logged.
        Logger.logWarning("Could not read  " + key + " meta-data from AndroidManifest.xml.");
        return 0;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getManufacturer() {
        String manufacturer = "";
        manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }

    public static String getMaterialHash(Context context) {
        return ApkChannelUtils.getChannelValue(context, "material_hash");
    }

    public static String getMaterialId(Context context) {
        return ApkChannelUtils.getChannelValue(context, "material_id");
    }

    public static String getModel() {
        String model = "";
        model = Build.MODEL;
        return model;
    }

    public static String getNetworkOperator(Context context) {
        String networkOperator = "";
        TelephonyManager tm = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        if (tm != null) {
            // Without a TelephonyManager the result stays empty; no permission check is made here.
            networkOperator = tm.getNetworkOperator();
        }
        return networkOperator;
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        TelephonyManager tm = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        PermissionChecker permissionChecker = new PermissionChecker();
        boolean per = permissionChecker.isGranted(context, "android.permission.READ_PHONE_STATE");
        String networkType = "";
        if (per) {
            int netType = tm.getNetworkType();
            // Wi-Fi takes precedence over the cellular type; without READ_PHONE_STATE the result
            // is an empty string.
            if (DeviceInfo.isWifiConnected(context)) {
                networkType = "WIFI";
            } else {
                networkType = DeviceInfo.getNetworkTypeName(netType);
            }
        }
        return networkType;
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "CDMA - EvDo rev. 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "CDMA - EvDo rev. A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "CDMA - EvDo rev. B";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "CDMA - 1xRTT";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iDEN";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "CDMA - eHRPD";
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "GSM";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "TD_SCDMA";
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "IWLAN";
            default:
                // Unlisted codes keep their number, so 0 gives "UNKNOWN:0".
                return "UNKNOWN:" + type;
        }
    }

    public static String getOsVersion(Context context) {
        String osVersion = "";
        osVersion = Build.VERSION.RELEASE;
        return osVersion;
    }

    public static int getSdkVersion(Context context) {
        int sdkVersion = 0;
        sdkVersion = Build.VERSION.SDK_INT;
        return sdkVersion;
    }

    public static String getOiAppKey(Context context) {
        String key = getMetaDataString(context, "OI_APPKEY");
        return key;
    }

    public static String getScreenResolution(Context context) {
        String sr = "";
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's metrics; the result puts width first, as in "1080x1920".
        wm.getDefaultDisplay().getMetrics(dm);
        sr = dm.widthPixels + "x" + dm.heightPixels;
        return sr;
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if ((appInfo != null) && (appInfo.metaData != null)) {
                // Bundle.getString returns null for a missing key, so callers such as getOiAppKey
                // may get null rather than "".
                return appInfo.metaData.getString(key);
            }
        } catch (Exception e) {
            Logger.logWarning("Could not read " + key + " meta-data from AndroidManifest.xml.");
            e.printStackTrace();
        }

        Logger.logWarning("Could not read  " + key + " meta-data from AndroidManifest.xml.");
        return "";
    }

    public static String getTopActivityName(Context context) {
        if (context == null) {
            // A null context falls back to the application context.
            context = MyApplication.getInstance().getApplicationContext();
        }
        // Nothing is read before the privacy agreement; the empty string is also the result when
        // the permission is missing or the lookup throws.
        if (!AppPrefs.checkPrivacyAgreed()) {
            return "";
        }
        String shortClassName = "";
        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        boolean hasPermission = hasPermission(context, "android.permission.GET_TASKS");
        if (hasPermission) {
            try {
                // Takes the first of at most one running task; any exception leaves the name
                // empty.
                shortClassName = am.getRunningTasks(1).get(0).topActivity
                        .getShortClassName();
            } catch (Exception e) {
            }
        } else {
            Logger.logWarning("lost permission android.permission.GET_TASKS");
        }
        return shortClassName;
    }

    public static String getUdid(Context context) {
        return getDeviceUdid(context);
    }

    public static String getChannel(Context context) {
        return getChannelId(context);
    }

    public static String getDeviceUdid(Context context) {

        if (!AppPrefs.checkPrivacyAgreed()) {
            // Without the privacy agreement every device gets the same value, the hash of an empty
            // string.
            return Md5Util.md5OfString("");
        }

        String androidid = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serialnum = "";

        try {
            // Reads the serial through reflection on SystemProperties with the default "unknown";
            // if reflection fails, serialnum stays empty.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serialnum = (String) (get.invoke(c, "ro.serialno", "unknown"));
        } catch (Exception ignored) {
        }

        // Holds the IMSI followed by the IMEI; the order of parts in udid decides the hash, so it
        // must stay fixed.
        String imei = DeviceInfo.getImsi(context) + DeviceInfo.getImei(context);

        String udid = imei + serialnum + androidid;
        Logger.logWarning("get androidid:" + androidid + " serialnum:"
                + serialnum + " udid:" + udid);
        return Md5Util.md5OfString(udid);
    }

    //获取版本号
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo;
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 asks only for basic package info; versionCode stays 0 when the lookup fails.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    //获取版本名称
    public static String getVersionName(Context context) {
        PackageInfo packageInfo;
        String appVersionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                appVersionName = packageInfo.versionName;
                // versionName can be null, so it is turned into an empty string.
                if (appVersionName == null) {
                    appVersionName = "";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    public static String getUri(Context context) {
        String uri;
        uri = ApkChannelUtils.getChannelValue(context, "uri");
        // An empty or missing channel value returns "" before decoding.
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        // URLDecoder.decode turns %xx escapes and '+' into characters using the platform default
        // charset.
        return URLDecoder.decode(uri);
    }

    public static String getMacAddress2(Context context) {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // android 6.0以上通过系统wifiManager读不到mac，改为读取wlan0网卡
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : interfaces) {
                    // Only the wlan0 interface is used; with no such interface, or on any
                    // exception, the result is an empty string.
                    if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                    byte[] macByte = networkInterface.getHardwareAddress();
                    if (macByte == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macByte) {
                        // Bytes are not zero-padded: 0x0A becomes "a", so a MAC may read like
                        // "a:1b:3c".
                        res1.append(Integer.toHexString(b & 0xFF) + ":");
                    }

                    if (res1.length() > 0) {
                        // Drops the trailing colon.
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            } catch (Exception ex) {

            }
            return macAddress;
        } else {
            // Below Android 6.0 the MAC comes from WifiManager, and only while Wi-Fi is enabled.
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getMacAddress();
            }
        }
        return macAddress;
    }

    public static boolean isActiveNetworkWifi(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        PermissionChecker permissionChecker = new PermissionChecker();
        if (!permissionChecker.isGranted(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return false;
        }
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        // True only when an active network exists and is Wi-Fi.
        return !(activeNetInfo == null || activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI);
    }

    // 渠道配置中special_loading是否为1
    public static boolean isSpecialLoading(Context context) {
        String specialLoadingStr = ApkChannelUtils.getChannelValue(context, "special_loading");
        // Constant-first equals, so a missing value gives false.
        return "1".equals(specialLoadingStr);
    }
}

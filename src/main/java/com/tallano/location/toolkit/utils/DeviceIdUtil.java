package com.tallano.location.toolkit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.LocationOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Device identifiers of the location service. Every getter answers "" instead of failing when
 * the platform refuses (missing permission, no telephony, no wifi).
 */
public class DeviceIdUtil {
    private static final String PREFS = "com.tallano.location.device";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_LAST_CUSTOM_ID = "last_custom_id";
    private static final String KEY_LAST_DEVICE_ID = "last_device_id";
    private static final String KEY_LAST_MODIFY = "last_modify";
    private static final String UUID_FILE = "com.tallano.location.uuid";

    /**
     * The custom device id the client passed in its option, once checked.
     */
    private static String customId = "";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Keeps a custom id only when it is not blank and not longer than LocationOption.MAX_DEVICEID
     * characters; otherwise the custom id becomes "". Returns the id kept.
     */
    public static String checkCustomDeviceId(Context context, String deviceId) {
        String checked = deviceId == null ? "" : deviceId.trim();
        if (checked.length() > LocationOption.MAX_DEVICEID) {
            checked = "";
        }
        customId = checked;
        return checked;
    }

    public static String getCustomId() {
        return customId;
    }

    /**
     * Stores the custom id the service started with, with the device id of that moment and the
     * time, so the next start can tell whether either changed.
     */
    public static void setLastCustomId(Context context, String id) {
        prefs(context).edit()
                .putString(KEY_LAST_CUSTOM_ID, id == null ? "" : id)
                .putString(KEY_LAST_DEVICE_ID, getDeviceId(context))
                .putLong(KEY_LAST_MODIFY, System.currentTimeMillis())
                .apply();
    }

    public static String getLastCustomId(Context context) {
        return prefs(context).getString(KEY_LAST_CUSTOM_ID, "");
    }

    public static String getLastDeviceId(Context context) {
        return prefs(context).getString(KEY_LAST_DEVICE_ID, "");
    }

    /**
     * When the ids were last stored, or 0 before the first start.
     */
    public static long getLastModify(Context context) {
        return prefs(context).getLong(KEY_LAST_MODIFY, 0L);
    }

    /**
     * The asset id: the MD5 of the Android id, or a generated id kept in preferences when the
     * Android id is not available.
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            return MDUtils.getMD5(androidId);
        }
        return getOrGenUUIDBySharedPreferences(context);
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The IMEI through the API 26 call where there is one, else the older device id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImeiNew(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                TelephonyManager tm = telephony(context);
                String id = tm == null ? null : tm.getImei();
                return id == null ? "" : id;
            } catch (Throwable e) {
                return "";
            }
        }
        return getImei(context);
    }

    public static String getCarrierName(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNum(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        String serial = Build.SERIAL;
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // Android 6 and later answer a fixed placeholder instead of the real address.
            if (mac == null || "02:00:00:00:00:00".equals(mac)) {
                return "";
            }
            return mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * A random id kept in the app's files directory, made on first use.
     */
    public static String getOrGenUUIDByFile(Context context) {
        File file = new File(context.getFilesDir(), UUID_FILE);
        try {
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    byte[] data = new byte[(int) file.length()];
                    int read = in.read(data);
                    String id = new String(data, 0, Math.max(read, 0), Charset.forName("UTF-8")).trim();
                    if (!TextUtils.isEmpty(id)) {
                        return id;
                    }
                } finally {
                    in.close();
                }
            }
            String id = UUID.randomUUID().toString();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(id.getBytes(Charset.forName("UTF-8")));
            } finally {
                out.close();
            }
            return id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random id kept in preferences, made on first use.
     */
    public static String getOrGenUUIDBySharedPreferences(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, id).apply();
        }
        return id;
    }
}

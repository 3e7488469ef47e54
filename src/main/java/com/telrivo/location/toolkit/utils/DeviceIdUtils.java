package com.telrivo.location.toolkit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tallano.location.toolkit.utils.DeviceIdUtil;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device facts GEService reports; the identifiers come from the toolkit's DeviceIdUtil. Every
 * getter answers "" when the platform refuses.
 */
public class DeviceIdUtils {
    private static final String PREFS = "com.telrivo.location.device";
    private static final String KEY_VERIFIED = "verified";

    public static String getDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    /**
     * Whether the verify request has been accepted on this install.
     */
    public static boolean isVerified(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_VERIFIED, false);
    }

    public static void setVerified(Context context, boolean verified) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_VERIFIED, verified).apply();
    }

    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault().toString() : locale.toString();
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return DeviceIdUtil.getModel();
    }

    public static String getOsVersion() {
        return DeviceIdUtil.getOsVersion();
    }

    /**
     * The SIM's operator code (MCC+MNC); "" without a SIM.
     */
    public static String getSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The name of the mobile network the device is registered on.
     */
    public static String getNetworkName(Context context) {
        return DeviceIdUtil.getCarrierName(context);
    }

    public static String getWifiMac(Context context) {
        return DeviceIdUtil.getMac(context);
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * "WIFI", "MOBILE" (or the mobile subtype name) or "" when offline.
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            String sub = info.getSubtypeName();
            return sub == null || sub.isEmpty() ? "MOBILE" : sub;
        } catch (Throwable e) {
            return "";
        }
    }
}

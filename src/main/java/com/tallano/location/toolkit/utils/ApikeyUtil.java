package com.tallano.location.toolkit.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app key the host app declares in its manifest as the meta-data
 * "com.tallano.location.appkey".
 */
public class ApikeyUtil {
    public static final String APPKEY_META = "com.tallano.location.appkey";

    /**
     * The declared key, or "" when the manifest declares none (callers treat "" as "not
     * configured").
     */
    public static String checkAppKey(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return "";
            }
            Object key = metaData.get(APPKEY_META);
            return key == null ? "" : String.valueOf(key).trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The application id of the host app (its package name).
     */
    public static String getAppId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }
}

/*
 * Reads the channel data packed into the installed APK. Each public method finds the APK file
 * through the application's sourceDir and hands it to ApkChannelReader, asking either for a
 * ChannelInfo, whose value is the channel, or for a key/value map. When the path can't be found,
 * or the reader returns nothing, callers get null or the default they passed.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

import channel.ApkChannelReader;
import channel.ChannelInfo;

public class ApkChannelUtils {

    /**
     * 获取渠道配置中key对应的值
     */
    @Nullable
    public static String getChannelValue(@NonNull Context context, @NonNull String key) {
        // The APK is read again on every call. A missing map and a missing key both come back as
        // null.
        Map<String, String> channelMap = readApkChannelMap(context);
        if (channelMap == null) {
            return null;
        }
        return channelMap.get(key);
    }

    /**
     * 获取APK路径
     */
    @Nullable
    private static String getApkPath(@NonNull Context context) {
        final ApplicationInfo appInfo;
        // Any Throwable is swallowed here, so a failed lookup looks the same as an absent path:
        // null.
        try {
            appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }
            return appInfo.sourceDir;
        } catch (Throwable ignored) {

        }
        return null;
    }

    /**
     * 获取渠道信息。失败返回null
     */
    @Nullable
    public static String getChannel(@NonNull Context context) {
        // Passing null as the default makes a missing channel come back as null.
        return getChannelOrDefault(context, null);
    }

    /**
     * 获取渠道信息。失败返回默认值
     */
    @Nullable
    public static String getChannelOrDefault(@NonNull Context context, @NonNull String defaultValue) {
        ChannelInfo channelInfo = readApkInfo(context);
        if (channelInfo == null) {
            return defaultValue;
        }
        return channelInfo.getValue();
    }


    /**
     * 获取渠道配置信息
     */
    @Nullable
    public static ChannelInfo readApkInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        // A null or empty path stops here, before any File is built or read.
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ApkChannelReader.readChannelInfo(new File(apkPath));
    }

    /**
     * 获取渠道配置信息
     */
    @Nullable
    public static Map<String, String> readApkChannelMap(@NonNull Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ApkChannelReader.readChannelMap(new File(apkPath));
    }
}

package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telvito.birthdayplus.MyApplication;

import app.forum.SnsAccountInfo;

/**
 * The shared helpers under another name: unit conversion, links and analytics come from
 * BirthdayUtils, the stored flags from AppPrefs. Only what this name adds is declared here.
 */
public class AppUtils extends BirthdayUtils {

    private static Context app() {
        return MyApplication.getInstance().getApplicationContext();
    }

    // ---- page transitions without a context ----

    public static int getEnterAnim() {
        return getEnterAnim(app());
    }

    public static int getExitAnim() {
        return getExitAnim(app());
    }

    /** Going back: the page below slides in again. */
    public static int getBackEnterAnim() {
        return getDefaultInt(app());
    }

    public static int getBackExitAnim() {
        return getDefaultIntAlt(app());
    }

    public static int getCloseEnterAnim() {
        return getDefaultInt(app());
    }

    public static int getCloseExitAnim() {
        return getDefaultIntAlt(app());
    }

    public static int closeEnterAnimation() {
        return getDefaultInt(app());
    }

    public static int closeExitAnimation() {
        return getDefaultIntAlt(app());
    }

    // ---- units ----

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The installed version code of the package, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Makes a saved picture show up in the gallery. */
    public static void scanFile(java.io.File file) {
        saveImageToGallery(file);
    }

    public static android.graphics.Bitmap getViewBitmap(android.app.Activity activity, android.view.View view) {
        return captureView(activity, view);
    }

    // ---- stored flags (AppPrefs) ----

    public static long getQueNotifiSettingTime() {
        return AppPrefs.getQueNotifiSettingTime();
    }

    public static boolean setQueNotifiSettingTime(Long time) {
        return AppPrefs.setQueNotifiSettingTime(time);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        AppPrefs.setPrivacyAgreed(agreed);
    }

    public static boolean checkPrivacyAgreed() {
        return AppPrefs.checkPrivacyAgreed();
    }

    public static void saveVersionCode(Context context) {
        AppPrefs.saveVersionCode(context);
    }

    public static void saveUserInfo(Context context, SnsAccountInfo info) {
        AppPrefs.saveUserInfo(context, info);
    }

    public static void setUserMsgClicked(Context context, boolean clicked) {
        AppPrefs.setUserMsgClicked(context, clicked);
    }

    public static void setClickPermission(Context context, boolean clicked) {
        AppPrefs.setClickPermission(context, clicked);
    }

    public static boolean isClickPermission(Context context) {
        return AppPrefs.isClickPermission(context);
    }

    public static void setCloudBirthShare(Context context, boolean share) {
        AppPrefs.setCloudBirthShare(context, share);
    }

    public static boolean isCloudBirthShare(Context context) {
        return AppPrefs.isCloudBirthShare(context);
    }
}

package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.entity.ShareConfig;

/**
 * Another name for part of BirthdayUtils (sizes, page animations, events) used by the detail,
 * forum and component screens, plus opening an image and the contacts guide.
 */
public class UiUtil {

    /** The share configuration kept under the key (as JSON in the app's preferences), or null. */
    public static ShareConfig getShareConfig(String key) {
        String json = MyApplication.getInstance().getSharedPreferences("share", Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, ShareConfig.class);
    }

    public static int dip2px(Context context, float dip) {
        return BirthdayUtils.dipToPx(context, dip);
    }

    public static int dip2px(Context context, int dip) {
        return BirthdayUtils.dipToPx(context, dip);
    }

    public static int getEnterAnim(Context context) {
        return BirthdayUtils.getEnterAnim(context);
    }

    public static int getExitAnim(Context context) {
        return BirthdayUtils.getExitAnim(context);
    }

    public static int getEnterAnimation(Context context) {
        return BirthdayUtils.getEnterAnimation(context);
    }

    public static int getExitAnimation(Context context) {
        return BirthdayUtils.getExitAnimation(context);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        BirthdayUtils.trackEvent(context, eventId, label);
    }

    /** Shows the picture at the address full screen in the in-app browser. */
    public static void showImage(Context context, String url) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /** The guide page on letting the app read contacts. */
    public static String getContactGuideUrl() {
        return BirthdayUtils.getPermissionGuideUrl();
    }
}

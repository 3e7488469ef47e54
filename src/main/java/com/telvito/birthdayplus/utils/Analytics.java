package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Another name for part of BirthdayUtils (events, sizes, page animations, image styles) used by
 * the newcomer and keepsake screens. Each method hands over to BirthdayUtils.
 */
public class Analytics {
    /** Image style of small thumbnails (200 px wide). */
    public static final String THUMB_SIZE = BirthdayUtils.suffix2;
    /** Image style of list pictures (200 px wide). */
    public static final String IMAGE_STYLE = BirthdayUtils.suffix2;

    public static void onEvent(Context context, String eventId, String label) {
        BirthdayUtils.onEvent(context, eventId, label);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        BirthdayUtils.trackEvent(context, eventId, label);
    }

    /** An event with one key and value. */
    public static void logEvent(Context context, String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        BirthdayUtils.logUmengEventMap(context, eventId, map);
    }

    public static int dip2px(Context context, float dip) {
        return BirthdayUtils.dipToPx(context, dip);
    }

    public static int dipToPx(Context context, float dip) {
        return BirthdayUtils.dipToPx(context, dip);
    }

    public static int dpToPx(Context context, float dip) {
        return BirthdayUtils.dipToPx(context, dip);
    }

    public static int getEnterAnim(Context context) {
        return BirthdayUtils.getEnterAnim(context);
    }

    public static int getExitAnim(Context context) {
        return BirthdayUtils.getExitAnim(context);
    }

    public static void setSoftInputVisible(EditText editText, boolean visible) {
        BirthdayUtils.toggleSoftInput(editText, visible);
    }

    /** The image address with the style suffix; an empty address stays as it is. */
    public static String buildImageUrl(String url, String style) {
        if (url == null || url.isEmpty() || style == null) {
            return url;
        }
        return url + style;
    }

    public static String thumbnailUrl(String url, String style) {
        return buildImageUrl(url, style);
    }
}

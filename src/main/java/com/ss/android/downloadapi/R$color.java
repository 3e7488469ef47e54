/*
 * Gives code in this package the color resource IDs of the imported R class, each copied from
 * R.color when this class is first initialized. The entries match the downloadad R$color one for
 * one and read the same R.color fields, so they hold the same values. The fields are not final, so
 * they cannot be used where Java needs a constant expression.
 */
package com.ss.android.downloadapi;

import com.bytedance.sdk.openadsdk.R;

/**
 * Final against subclassing only; any field can still be overwritten, which affects just this
 * copy.
 */
public final class R$color {
    public static int detail_download_bg = R.color.detail_download_bg;
    public static int detail_download_blue = R.color.detail_download_blue;
    public static int detail_download_blue_pressed = R.color.detail_download_blue_pressed;
    public static int detail_download_divider = R.color.detail_download_divider;
    public static int detail_download_gray = R.color.detail_download_gray;
    public static int detail_download_white = R.color.detail_download_white;
    public static int detail_download_white_pressed = R.color.detail_download_white_pressed;
    public static int notification_material_background_color = R.color.notification_material_background_color;
    public static int notification_title = R.color.notification_title;
    public static int s1 = R.color.s1;
    public static int s13 = R.color.s13;
    public static int s18 = R.color.s18;
    public static int s4 = R.color.s4;
    public static int s8 = R.color.s8;
}

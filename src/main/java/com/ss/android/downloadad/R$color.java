/*
 * Makes color resource IDs available to code in this package as public static ints. Each value is
 * copied from the field of the same name in the imported R class's color group when this class is
 * first initialized. The fields are not final, so they are not constant expressions and cannot be
 * used as switch case labels or annotation values.
 */
package com.ss.android.downloadad;

import com.bytedance.sdk.openadsdk.R;

/**
 * Final, so it cannot be subclassed, but every field can be reassigned. Reassigning one changes
 * only this copy, not R.color itself.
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

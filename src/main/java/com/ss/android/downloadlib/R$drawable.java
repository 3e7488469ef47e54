/*
 * Copies drawable resource IDs from the imported R class. It holds all seven entries of the
 * downloadad and downloadapi drawable mirrors, read from the same R.drawable fields, plus six
 * entries of its own. Every initializer names its R.drawable field directly, so each must exist
 * for compilation.
 */
package com.ss.android.downloadlib;

import com.bytedance.sdk.openadsdk.R;

public final class R$drawable {
    public static int action_bg = R.drawable.action_bg;
    public static int ad_detail_download_progress = R.drawable.ad_detail_download_progress;
    public static int detail_download_bg = R.drawable.detail_download_bg;
    public static int detail_download_progress_bar_horizontal = R.drawable.detail_download_progress_bar_horizontal;
    public static int detail_download_success_bg = R.drawable.detail_download_success_bg;
    /**
     * This entry and the download_action_bg through download_close_icon entries below it are the
     * six that appear only in this package's drawable mirror.
     */
    public static int doneicon_popup_textpage = R.drawable.doneicon_popup_textpage;
    public static int download_action_bg = R.drawable.download_action_bg;
    public static int download_black_selector = R.drawable.download_black_selector;
    public static int download_blue_selector = R.drawable.download_blue_selector;
    public static int download_button_bg = R.drawable.download_button_bg;
    public static int download_close_icon = R.drawable.download_close_icon;
    public static int download_progress_bar_horizontal = R.drawable.download_progress_bar_horizontal;
    public static int download_progress_bar_horizontal_night = R.drawable.download_progress_bar_horizontal_night;
}

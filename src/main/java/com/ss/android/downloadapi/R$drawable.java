/*
 * Copies drawable resource IDs from the imported R class for use in this package. Each initializer
 * names its R.drawable field directly, so that field must exist for this file to compile.
 */
package com.ss.android.downloadapi;

import com.bytedance.sdk.openadsdk.R;

/**
 * Same seven entries, read from the same R.drawable fields, as the downloadad drawable mirror.
 */
public final class R$drawable {
    public static int action_bg = R.drawable.action_bg;
    public static int ad_detail_download_progress = R.drawable.ad_detail_download_progress;
    public static int detail_download_bg = R.drawable.detail_download_bg;
    public static int detail_download_progress_bar_horizontal = R.drawable.detail_download_progress_bar_horizontal;
    public static int detail_download_success_bg = R.drawable.detail_download_success_bg;
    public static int download_progress_bar_horizontal = R.drawable.download_progress_bar_horizontal;
    public static int download_progress_bar_horizontal_night = R.drawable.download_progress_bar_horizontal_night;
}

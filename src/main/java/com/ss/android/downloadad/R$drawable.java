/*
 * Copies drawable resource IDs from the imported R class into this package. If an entry is renamed
 * or removed from R.drawable, this file stops compiling, because every initializer names its
 * R.drawable field directly.
 */
package com.ss.android.downloadad;

import com.bytedance.sdk.openadsdk.R;

/**
 * Has the same seven entries as the drawable mirror in downloadapi, and each pair reads one
 * R.drawable field, so the values match.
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

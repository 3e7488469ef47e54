/*
 * Gives code in this package the string resource IDs of the imported R class. Each public static
 * int is set from the R.string entry of the same name when this class is first initialized. The
 * values are identifiers, not text; the text has to be resolved through Android resources when the
 * app runs. The downloadapi R$string declares the same forty fields from the same sources, so each
 * pair of fields holds equal values.
 */
package com.ss.android.downloadad;

import com.bytedance.sdk.openadsdk.R;

/**
 * Final, so it cannot be subclassed, but its fields stay mutable: a write from anywhere is seen by
 * every later reader of that field.
 */
public final class R$string {
    public static int app_name = R.string.app_name;
    public static int button_cancel_download = R.string.button_cancel_download;
    public static int button_queue_for_wifi = R.string.button_queue_for_wifi;
    public static int button_start_now = R.string.button_start_now;
    public static int detail_download = R.string.detail_download;
    public static int detail_download_install = R.string.detail_download_install;
    public static int detail_download_open = R.string.detail_download_open;
    public static int detail_download_pause = R.string.detail_download_pause;
    public static int detail_download_restart = R.string.detail_download_restart;
    public static int detail_download_resume = R.string.detail_download_resume;
    public static int detail_pause_download = R.string.detail_pause_download;
    public static int detail_resume_download = R.string.detail_resume_download;
    /**
     * A field name here and the R.string name in its initializer are linked only by that
     * initializer. Renaming the left side affects only callers, while the right side must still
     * match a field in the imported R.
     */
    public static int download_no_application_title = R.string.download_no_application_title;
    public static int download_percent = R.string.download_percent;
    public static int download_remaining = R.string.download_remaining;
    public static int download_unknown_title = R.string.download_unknown_title;
    public static int duration_hours = R.string.duration_hours;
    public static int duration_minutes = R.string.duration_minutes;
    public static int duration_seconds = R.string.duration_seconds;
    public static int label_cancel = R.string.label_cancel;
    public static int label_ok = R.string.label_ok;
    /**
     * The notification_ entries map one to one onto R.string fields with the same names. Adding
     * one here needs a matching entry in the imported R, or compilation fails.
     */
    public static int notification_download = R.string.notification_download;
    public static int notification_download_complete = R.string.notification_download_complete;
    public static int notification_download_complete_open = R.string.notification_download_complete_open;
    public static int notification_download_delete = R.string.notification_download_delete;
    public static int notification_download_failed = R.string.notification_download_failed;
    public static int notification_download_install = R.string.notification_download_install;
    public static int notification_download_open = R.string.notification_download_open;
    public static int notification_download_pause = R.string.notification_download_pause;
    public static int notification_download_restart = R.string.notification_download_restart;
    public static int notification_download_resume = R.string.notification_download_resume;
    public static int notification_download_space_failed = R.string.notification_download_space_failed;
    public static int notification_downloading = R.string.notification_downloading;
    public static int notification_need_wifi_for_size = R.string.notification_need_wifi_for_size;
    public static int notification_paused_in_background = R.string.notification_paused_in_background;
    public static int tip = R.string.tip;
    /**
     * Each wifi_ title and body is a separate ID, so code looks up a title and its body
     * independently.
     */
    public static int wifi_recommended_body = R.string.wifi_recommended_body;
    public static int wifi_recommended_title = R.string.wifi_recommended_title;
    public static int wifi_required_body = R.string.wifi_required_body;
    public static int wifi_required_title = R.string.wifi_required_title;
}

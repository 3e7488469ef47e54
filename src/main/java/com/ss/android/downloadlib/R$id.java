/*
 * Makes view IDs from the imported R class available to this package, each read from R.id when
 * this class is initialized. Eleven entries match the downloadad and downloadapi R$id classes by
 * name and source.
 */
package com.ss.android.downloadlib;

import com.bytedance.sdk.openadsdk.R;

public final class R$id {
    public static int action = R.id.action;
    /**
     * The three btn_ entries here and the two tv_network_warn_ entries below are the five that
     * appear only in this package's id mirror.
     */
    public static int btn_close_network_warn_dialog = R.id.btn_close_network_warn_dialog;
    public static int btn_continue_download = R.id.btn_continue_download;
    public static int btn_order_wifi_download = R.id.btn_order_wifi_download;
    public static int desc = R.id.desc;
    public static int download_progress = R.id.download_progress;
    public static int download_size = R.id.download_size;
    public static int download_status = R.id.download_status;
    public static int download_success = R.id.download_success;
    public static int download_success_size = R.id.download_success_size;
    public static int download_success_status = R.id.download_success_status;
    public static int download_text = R.id.download_text;
    public static int icon = R.id.icon;
    public static int root = R.id.root;
    public static int tv_network_warn_message = R.id.tv_network_warn_message;
    public static int tv_network_warn_title = R.id.tv_network_warn_title;
}

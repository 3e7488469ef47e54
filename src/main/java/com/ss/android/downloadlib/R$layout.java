/*
 * Copies three layout resource IDs from the imported R class. download_notification_layout reads
 * the same R.layout field as the field with that name in the other two packages, so all three hold
 * the same value.
 */
package com.ss.android.downloadlib;

import com.bytedance.sdk.openadsdk.R;

public final class R$layout {
    /**
     * This entry and download_network_warn_dialog appear only in this package's layout mirror.
     */
    public static int activity_interation_layout = R.layout.activity_interation_layout;
    public static int download_network_warn_dialog = R.layout.download_network_warn_dialog;
    public static int download_notification_layout = R.layout.download_notification_layout;
}

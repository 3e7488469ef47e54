/*
 * Copies a single layout resource ID from the imported R class.
 */
package com.ss.android.downloadapi;

import com.bytedance.sdk.openadsdk.R;

public final class R$layout {
    public static int download_notification_layout = R.layout.download_notification_layout;
}

/*
 * Copies one layout resource ID from the imported R class.
 */
package com.ss.android.downloadad;

import com.bytedance.sdk.openadsdk.R;

public final class R$layout {
    public static int download_notification_layout = R.layout.download_notification_layout;
}

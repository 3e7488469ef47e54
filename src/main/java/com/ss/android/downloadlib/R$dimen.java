/*
 * Holds one dimension resource ID copied from the imported R class when this class is initialized.
 */
package com.ss.android.downloadlib;

import com.bytedance.sdk.openadsdk.R;

public final class R$dimen {
    public static int download_button_radius = R.dimen.download_button_radius;
}

// Stand-in for the Pangle (CSJ) ad SDK's TTAdManagerFactory: hands out the one TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {
    private static final TTAdManager INSTANCE = new TTAdManager();

    private TTAdManagerFactory() {
    }

    public static TTAdManager getInstance(Context context) {
        return INSTANCE;
    }
}

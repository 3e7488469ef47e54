// Stand-in for the Tencent GDT (YLH) ad SDK's GDTAdSdk: remembers the app id; there is no ad service.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    private GDTAdSdk() {
    }

    public static void init(Context context, String id) {
        appId = id;
    }
}

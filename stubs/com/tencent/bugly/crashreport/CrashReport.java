// Stand-in for the Tencent Bugly SDK's CrashReport: crash reporting records nothing, no data leaves the app.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void setUserId(String userId) {
    }

    public static void startCrashReport() {
    }
}

package com.telvito.stats;

import android.content.Context;

/**
 * Page-time statistics for single screens; hands over to StatsManager, which records nothing in
 * this build.
 */
public class PageStats {

    public static void resume(Context context) {
        StatsManager.getInstance().onResume(context);
    }

    public static void pause(Context context) {
        StatsManager.getInstance().onPause(context);
    }
}

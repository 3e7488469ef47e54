package com.telvito.stats;

import android.content.Context;

/**
 * Page-time statistics of the app's own screens. Nothing is collected in this build: the calls
 * are accepted and record nothing.
 */
public class StatsManager {

    private static final StatsManager INSTANCE = new StatsManager();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }
}

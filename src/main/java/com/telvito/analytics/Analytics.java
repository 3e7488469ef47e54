package com.telvito.analytics;

import android.content.Context;

import com.telvito.analytics.event.AnalyticsEvent;

/**
 * Tracks events by name into the app's own event log (EventLogger).
 */
public class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void track(Context context, AnalyticsEvent event) {
        EventLogger.onEvent(context, event.name);
    }
}

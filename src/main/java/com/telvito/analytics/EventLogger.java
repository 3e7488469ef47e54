package com.telvito.analytics;

import android.content.Context;

import com.telvito.analytics.model.EventRecord;

/**
 * The app's own event log: keeps the last event logged in this process, for screens that act on
 * what happened just before them.
 */
public class EventLogger {
    private static EventRecord latest;

    public static synchronized void onEvent(Context context, String code) {
        EventRecord record = new EventRecord();
        record.setCode(code);
        latest = record;
    }

    /** The last event logged, or null when none was. */
    public static synchronized EventRecord getLatest(Context context) {
        return latest;
    }
}

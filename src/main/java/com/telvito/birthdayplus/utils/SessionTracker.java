package com.telvito.birthdayplus.utils;

import statistics.StatManager;

/**
 * The launch session's statistics: flush sends the events recorded so far (StatManager's cache
 * file) before the splash hands over to the main screen.
 */
public class SessionTracker {

    private static SessionTracker instance;

    public static synchronized SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public void flush() {
        StatManager stats = StatManager.getInstance();
        // Before StatManager has a context there is nothing recorded to send.
        if (stats.isInitialized()) {
            stats.postTaskDataAsync();
        }
    }
}

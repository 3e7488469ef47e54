package com.telvito.analytics.util;

import java.util.UUID;

/**
 * The id of the current session: one random id per process.
 */
public class SessionIds {
    private static String sessionId;

    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }
}

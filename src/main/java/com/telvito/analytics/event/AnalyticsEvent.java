package com.telvito.analytics.event;

import java.util.HashMap;

/**
 * One event for Analytics.track: its name, category, the session it belongs to and string params.
 */
public class AnalyticsEvent {
    public String name;
    public String category;
    public String sessionId;
    public HashMap<String, String> params;
}

// Stand-in for an (unidentified) analytics SDK's AnalyticsAgent: page and session analytics record nothing.
package com.analytics.agent;

import android.content.Context;

public class AnalyticsAgent {
    private AnalyticsAgent() {
    }

    public static void init() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}

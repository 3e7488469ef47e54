// Stand-in for an (unidentified) statistics SDK's StatsAgent: page analytics record nothing.
package com.stats.agent;

public class StatsAgent {
    private StatsAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}

// Stand-in for the venus news SDK's Analytics: analytics record nothing, no data leaves the app.
package com.teldalin.venus.stats;

public class Analytics {

    /** An event with its id and key/value pairs; recorded nowhere. */
    public static void track(int eventId, Object... keysAndValues) {
    }
}

package com.tallano.location.toolkit.utils;

import android.util.Log;

/**
 * Writes the location toolkit's messages to the Android log under the given tag.
 */
public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}

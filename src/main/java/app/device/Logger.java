/*
 * Offers static logging calls: the keyed and warning variants return at once when the folder is
 * null or StatManager is not initialized, and the remaining methods write debug or error lines to
 * the Android log under a fixed tag, a given tag or a class name.
 */
package app.device;

import android.util.Log;

import statistics.StatManager;

public class Logger {
    public static void logInfo(String message) {
        if (!StatManager.getInstance().isInitialized()) {
            return;
        }
    }

    public static void logKeyed(String folder, String message) {
        if (folder == null) {
            return;
        }

        if (!StatManager.getInstance().isInitialized()) {
            return;
        }
    }

    public static void logWarning(String message) {
        if (!StatManager.getInstance().isInitialized()) {
            return;
        }
    }

    public static void logKeyedWarning(String folder, String message) {
        if (folder == null) {
            return;
        }

        if (!StatManager.getInstance().isInitialized()) {
            return;
        }
    }

    public static void logKeyedError(String folder, String message) {
        if (folder == null) {
            return;
        }

        if (!StatManager.getInstance().isInitialized()) {
            return;
        }
    }

    // The members below are called by the other modules (toolkit, framework, Kotlin screens).
    // They write to the Android log under the given tag.

    public static void log(String message) {
        // String.valueOf turns a null message into "null" instead of failing.
        Log.d("Logger", String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String format, Object... args) {
        // The message is built with String.format first, so a pattern that does not match args
        // throws.
        Log.d("Logger", String.format(format, args));
    }

    public static void debug(Class<?> source, String message) {
        // Uses the class's simple name as the tag.
        Log.d(source.getSimpleName(), String.valueOf(message));
    }

    public static void logError(Throwable e) {
        // Logs the throwable's text and its stack trace under the tag "Logger".
        Log.e("Logger", String.valueOf(e), e);
    }

    public static void logException(Throwable e) {
        Log.e("Logger", String.valueOf(e), e);
    }
}

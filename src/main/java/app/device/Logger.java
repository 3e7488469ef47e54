package app.device;

import statistics.StatManager;

/**
 * Each method returns early when StatManager is not initialized and writes nothing otherwise, so
 * calls have no visible effect.
 */
public class Logger {
    public static void logInfo(String message) {
        if (!StatManager.getInstance().isInitialized()) {
            return;
        }
    }

    /**
     * A null folder is ignored before the initialization check.
     */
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
}

package com.zhihu.matisse.crop;

/**
 * Sink for crop errors; every call returns without recording the message or throwable.
 */
class ErrorLogger {

    // Logging is disabled; errors are ignored.
    public static void logError(String errMsg, Throwable error) {
    }
}

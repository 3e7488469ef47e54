package com.tallano.location.toolkit.utils;

import android.util.Log;

/**
 * Keeps the service's worker threads from taking the host app down: uncaught exceptions and
 * caught ones handed to writeException2File are logged under the "WzException" tag.
 */
public class ExceptionHandler {

    public static final Thread.UncaughtExceptionHandler EXCEPTION_HANDLER = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            LogUtil.e("WzException", thread.getName() + ": " + Log.getStackTraceString(ex));
        }
    };

    public static void writeException2File(Throwable t) {
        if (t == null) {
            return;
        }
        LogUtil.e("WzException", Log.getStackTraceString(t));
    }
}

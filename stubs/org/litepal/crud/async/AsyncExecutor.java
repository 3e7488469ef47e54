// Stand-in for LitePal's AsyncExecutor: runs a database task off the main thread; its callback is then
// posted to the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Handler mainHandler;

    protected static void runAsync(Runnable task) {
        EXECUTOR.execute(task);
    }

    protected static void onMain(Runnable task) {
        synchronized (AsyncExecutor.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }
}

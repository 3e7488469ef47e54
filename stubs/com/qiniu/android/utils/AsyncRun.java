// Stand-in for the Qiniu storage SDK's AsyncRun: runs work on the main thread or in the background.
package com.qiniu.android.utils;

import android.os.Handler;
import android.os.Looper;

public final class AsyncRun {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runInMain(Runnable r) {
        MAIN.post(r);
    }

    public static void runInBack(Runnable r) {
        new Thread(r, "qiniu-back").start();
    }
}

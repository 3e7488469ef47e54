package com.talnedor.framework.widget.floatingview;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import floating.FloatStateListener;

/**
 * Follows the app's activities for the floating window: on each resume it tells the listener to
 * show or hide the window (the activities listed show it when showFlag is true, all others when it
 * is false; no list means every activity), and it reports onBackToDesktop when no activity is left
 * resumed or started. The owner registers it as a receiver for ACTION_CLOSE_SYSTEM_DIALOGS, where
 * reason "homekey" also means the home screen.
 */
public class FloatLifecycle extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final long DELAY = 300;

    private final boolean showFlag;
    private final Class<?>[] activities;
    private final FloatStateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int startCount;
    private int resumeCount;

    public FloatLifecycle(Context applicationContext, boolean showFlag, Class<?>[] activities, FloatStateListener listener) {
        this.showFlag = showFlag;
        this.activities = activities;
        this.listener = listener;
        ((Application) applicationContext).registerActivityLifecycleCallbacks(this);
    }

    private boolean needShow(Activity activity) {
        if (activities == null) {
            return true;
        }
        for (Class<?> cls : activities) {
            if (cls.isInstance(activity)) {
                return showFlag;
            }
        }
        return !showFlag;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumeCount++;
        if (needShow(activity)) {
            listener.onShow();
        } else {
            listener.onHide();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumeCount--;
        // A switch between two activities resumes the next one within the delay.
        handler.postDelayed(() -> {
            if (resumeCount == 0) {
                listener.onBackToDesktop();
            }
        }, DELAY);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startCount--;
        if (startCount == 0) {
            listener.onBackToDesktop();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            listener.onBackToDesktop();
        }
    }
}

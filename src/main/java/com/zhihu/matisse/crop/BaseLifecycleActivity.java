/*
 * Extends an Android Activity so other objects can react to its create, start, stop and destroy
 * events. Each override first runs the platform step, then calls the matching listener method on
 * every registered listener, in registration order. The activity owns the listener list, and
 * LifecycleAdapter lets a listener override only the events it needs.
 */
package com.zhihu.matisse.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

abstract class BaseLifecycleActivity extends Activity {

    /**
     * The lifecycle overrides walk this list with for-each, so adding or removing a listener from
     * inside a callback throws ConcurrentModificationException.
     */
    private final ArrayList<LifecycleListener> lifecycleListeners = new ArrayList<>();


    public interface LifecycleListener {
        void onStart2(final BaseLifecycleActivity activity);
        void onCreate2(final BaseLifecycleActivity activity);
        void onStop2(final BaseLifecycleActivity activity);
        void onDestroy2(final BaseLifecycleActivity activity);
    }

    public static class LifecycleAdapter implements LifecycleListener {
        @Override public void onStart2(final BaseLifecycleActivity activity) {}
        @Override public void onCreate2(final BaseLifecycleActivity activity) {}
        @Override public void onStop2(final BaseLifecycleActivity activity) {}
        @Override public void onDestroy2(final BaseLifecycleActivity activity) {}
    }

    public void addLifecycleListener(final LifecycleListener listener) {
        // Duplicates, judged by equals, are dropped, so a listener added twice is still called
        // once per event.
        if (lifecycleListeners.contains(listener)) return;
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleListener(final LifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (final LifecycleListener listener : lifecycleListeners) {
            listener.onCreate2(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (final LifecycleListener listener : lifecycleListeners) {
            listener.onDestroy2(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (final LifecycleListener listener : lifecycleListeners) {
            listener.onStart2(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (final LifecycleListener listener : lifecycleListeners) {
            listener.onStop2(this);
        }
    }
}

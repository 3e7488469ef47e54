package tracking;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the main-screen activity being created (BaseMainActivity.onCreate attaches itself
 * before anything else runs), without keeping it alive.
 */
public class ActivityTracker {

    private static WeakReference<Activity> attached;

    public static void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }
}

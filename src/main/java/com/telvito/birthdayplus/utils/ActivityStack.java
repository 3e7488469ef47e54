package com.telvito.birthdayplus.utils;

import android.app.Activity;

import com.telvito.birthdayplus.LiveRoomActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own record of its live activities, filled by MyApplication's lifecycle callbacks:
 * add on create, remove on destroy, and the current one set on create and on resume.
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<>();
    private WeakReference<Activity> currentActivity;
    /**
     * Task id of the live room; 0 when none. Cleared when LiveRoomActivity is destroyed.
     */
    private int taskId = 0;

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void add(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * The activity last created or resumed; null when it has been destroyed since.
     */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * The activity added last that is still in the stack, or null when the stack is empty.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean hasActivity(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            if (cls.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * True when the activity runs in the live room's task: the stored task id, or the task of a
     * LiveRoomActivity in the stack.
     */
    public boolean isLiveTask(Activity activity) {
        if (activity == null) {
            return false;
        }
        int id = activity.getTaskId();
        if (taskId != 0 && id == taskId) {
            return true;
        }
        for (Activity a : activities) {
            if (a instanceof LiveRoomActivity && a.getTaskId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every activity in the stack; each removes itself on destroy.
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

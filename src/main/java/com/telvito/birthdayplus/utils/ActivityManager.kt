package com.telvito.birthdayplus.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Holds the application context and the open activities from the very start of
 * MyApplication.onCreate (init), so helpers can reach a context or the current activity without one
 * being passed in.
 */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    lateinit var appContext: Context
        private set

    private val activities = ArrayList<Activity>()
    private var current: WeakReference<Activity>? = null

    /**
     * The activity created or resumed last; null before the first one and after it is destroyed.
     */
    val currentActivity: Activity?
        get() = current?.get()

    /**
     * Called once from MyApplication.onCreate; a second call does not register twice.
     */
    fun init(application: Application) {
        if (::appContext.isInitialized) return
        appContext = application.applicationContext
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Finishes every open activity that is not of the given class.
     */
    fun finishAllExcept(cls: Class<*>) {
        for (activity in ArrayList(activities)) {
            if (!cls.isInstance(activity) && !activity.isFinishing) {
                activity.finish()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
        current = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        if (current?.get() === activity) {
            current = null
        }
    }

    companion object {
        val instance: ActivityManager by lazy { ActivityManager() }
    }
}

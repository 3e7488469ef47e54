/*
 * Keeps one shared instance that stores and reads primitive values in the private
 * SharedPreferences file "app_data". That file is opened from ActivityManager's app context the
 * first time instance is touched.
 */
package com.telvito.birthdayplus.new_birthday.utils

import android.content.Context
import android.content.SharedPreferences
import com.telvito.birthdayplus.utils.ActivityManager

/**
 * SharedPreference 工具类
 */
class SpHelper private constructor(){

    companion object {
        val instance: SpHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SpHelper() }
    }

    private var prefs: SharedPreferences? = ActivityManager.instance.appContext.getSharedPreferences("app_data", Context.MODE_PRIVATE)

    /**
     * The runtime type of value picks the typed setter, and apply writes in memory at once and to
     * disk in the background. An unsupported type throws IllegalArgumentException before anything
     * is saved.
     */
    fun put(name: String, value: Any) {
        prefs?.edit()?.let {
            when (value) {
                is Int -> it.putInt(name, value)
                is Float -> it.putFloat(name, value)
                is Long -> it.putLong(name, value)
                is Boolean -> it.putBoolean(name, value)
                is String -> it.putString(name, value)
                else -> throw IllegalArgumentException("SharedPreference can't be save this type")
            }
        }?.apply()
    }

    /**
     * The value argument is both the default and the type selector: get("count", 0) returns the
     * stored Int, or 0 when the key is absent. Any other default type returns "". Reading a key
     * saved as another type makes SharedPreferences throw ClassCastException.
     */
    fun get(name: String, value: Any): Any? =
            when (value) {
                is Int -> prefs?.getInt(name, value)
                is Float -> prefs?.getFloat(name, value)
                is Long -> prefs?.getLong(name, value)
                is Boolean -> prefs?.getBoolean(name, value)
                is String -> prefs?.getString(name, value)
                else -> ""
            }
}

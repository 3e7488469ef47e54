/*
 * Guesses the device vendor family by case-insensitive substring matches on Build.BRAND and
 * Build.MANUFACTURER, so callers can branch on Huawei, Xiaomi or Oppo devices. Constructing it
 * also touches ActivityManager.instance.
 */
package com.telvito.birthdayplus.utils

import android.os.Build

class RomDetector {    private val brand = Build.BRAND

    /**
     * A null manufacturer reads as an empty string, so the manufacturer checks never hit a null.
     */
    val manufacturer: String
        get() = if (Build.MANUFACTURER == null) "" else Build.MANUFACTURER

    init {
        ActivityManager.instance
    }

    fun isHuawei(): Boolean {
        return (brand != null && brand.contains("Huawei", true)
            || brand != null && brand.contains("nova", true)
            || manufacturer.contains("Huawei", true)
            || manufacturer.contains("nova", true))
    }

    /**
     * Brand or manufacturer names containing Redmi or Blackshark also count as Xiaomi.
     */
    fun isXiaomi(): Boolean {
        return (brand != null && brand.contains("Xiaomi", true)
            || brand != null && brand.contains("redmi", true)
            || brand != null && brand.contains("blackshark", true)
            || manufacturer.contains("Xiaomi", true)
            || manufacturer.contains("redmi", true)
            || manufacturer.contains("blackshark", true))
    }

    /**
     * Names containing realme also count as Oppo.
     */
    fun isOppo(): Boolean {
        return (brand != null && brand.contains("realme", true)
            || brand != null && brand.contains("OPPO", true)
            || manufacturer.contains("realme", true)
            || manufacturer.contains("OPPO", true))
    }

    companion object {
    }
}

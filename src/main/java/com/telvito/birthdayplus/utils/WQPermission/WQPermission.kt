/*
 * Holds one lazily created WQPermission for all callers, built under a lock on first access.
 */
package com.telvito.birthdayplus.utils.WQPermission

class WQPermission {

    companion object {
        val instance: WQPermission by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WQPermission() }
    }
}

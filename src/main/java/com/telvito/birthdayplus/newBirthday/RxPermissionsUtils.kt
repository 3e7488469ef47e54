/*
 * Wraps RxPermissions to request the camera or storage permission and reduces each emitted result
 * to two booleans for a callback: granted, or denied and whether the denial is permanent. Both
 * request methods share one RxPermissions instance and one mapping.
 */
package com.telvito.birthdayplus.newBirthday

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions

open class RxPermissionsUtils(context: FragmentActivity) {

    private var rxPermissions: RxPermissions? = RxPermissions(context)

    fun requestCameraPermission(onResult: (granted: Boolean, permanentlyDenied: Boolean) -> Unit) {
        rxPermissions?.requestEach(Manifest.permission.CAMERA)
            ?.subscribe { permission ->
                dispatchResult(permission, onResult)
            }
    }

    fun requestStoragePermission(onResult: (granted: Boolean, permanentlyDenied: Boolean) -> Unit) {
        rxPermissions?.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ?.subscribe { permission ->
                dispatchResult(permission, onResult)
            }
    }

    private fun dispatchResult(
        permission: Permission,
        onResult: (Boolean, Boolean) -> Unit
    ) {
        when {
            permission.granted -> onResult(true, false)
            // A denial that can still show a rationale counts as not permanent; any other denial
            // is reported as permanent.
            permission.shouldShowRequestPermissionRationale -> onResult(false, false)
            else -> onResult(false, true)
        }
    }
}

/*
 * Thin wrappers over XXPermissions for checking and requesting runtime permissions. Each request
 * uses the Activity when one is given and otherwise the receiver Context. It turns onGranted and
 * onDenied into a plain Kotlin lambda: (granted, all) for one permission and (granted,
 * permissions, all) for several. Results arrive through these lambdas when XXPermissions calls
 * back.
 */
package com.talnedor.framework.utils

import android.app.Activity
import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.io.File

// 检查单个权限
fun Context?.hasPermission(permission: String): Boolean = XXPermissions.isGranted(this, permission)

// 检查多个权限
fun Context?.hasPermissions(permissions: Array<String>): Boolean =
    XXPermissions.isGranted(this, *permissions)


fun Context?.requestPermission(
    activity: Activity?,
    permission: String,
    listener: (Boolean, Boolean) -> Unit
): Boolean {
    // Seeds the returned value with whether the permission is already granted.
    var request = hasPermission(permission);
    val xxPermission = if (activity != null) XXPermissions.with(activity) else XXPermissions.with(this)
    // Both callbacks ignore the reported permission list and pass the updated request flag
    // together with all to the listener.
    xxPermission.permission(permission).request(object : OnPermissionCallback {
        override fun onDenied(permissions: MutableList<String>, all: Boolean) {
            request = false
            listener.invoke(request, all)
        }

        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
            request = true
            listener.invoke(request, all)
        }
    })
    return request
}

// 请求麦克风权限
fun Context?.requestRecordAudio(
    listener: (Boolean, List<String>, Boolean) -> Unit
) = this.requestPermissions(null, arrayOf("android.permission.RECORD_AUDIO"), listener)

// 请求相机权限
fun Activity?.requestCamera(
    listener: (Boolean, Boolean) -> Unit
) = (null as Context?).requestSinglePermission(this, "android.permission.CAMERA", listener)

/**
 * 请求多个权限
 * @param permissions 权限数组
 * @param listener 回调 (是否授予, 权限列表, 是否全部授予/是否永久拒绝)
 */
fun Context?.requestPermissions(
    activity: Activity?,
    permissions: Array<String>,
    listener: (Boolean, List<String>, Boolean) -> Unit
) {
    val xxPermission = if (activity != null) XXPermissions.with(activity) else XXPermissions.with(this)
    xxPermission.permission(*permissions).request(object : OnPermissionCallback {
        override fun onDenied(permissions: MutableList<String>, all: Boolean) {
            // The third argument is XXPermissions' all flag, whose meaning depends on which
            // callback fired; permissions is the list that callback reports.
            listener.invoke(false, permissions, all)
        }

        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
            listener.invoke(true, permissions, all)
        }
    })

}


/**
 * 安装 APK
 * @param apkFile 需要安装的 APK 文件
 */
fun Context.installApk(
    apkFile: File
) = launchApkInstaller(apkFile)

// 请求通知权限
fun requestNotification(
    context: Context?,
    listener: (Boolean, Boolean) -> Unit
) {
    context.requestSinglePermission(null, "android.permission.NOTIFICATION_SERVICE",listener)
}


// 请求单个权限
fun Context?.requestSinglePermission(
    activity: Activity?,
    permission: String,
    listener: (Boolean, Boolean) -> Unit
) {

    // Same pattern as requestPermissions, but for one permission, with the permission list left
    // out of the result.
    val xxPermission = if (activity != null) XXPermissions.with(activity) else XXPermissions.with(this)
    xxPermission.permission(permission).request(object : OnPermissionCallback {
        override fun onDenied(permissions: MutableList<String>, all: Boolean) {
            listener.invoke(false, all)
        }

        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
            listener.invoke(true, all)
        }
    })
}


// 请求管理存储权限
fun Context?.requestManageStorage(
    listener: (Boolean, List<String>, Boolean) -> Unit
) = this.requestPermissions(null, arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE"), listener)

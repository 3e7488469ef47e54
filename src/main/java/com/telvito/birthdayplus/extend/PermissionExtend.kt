/*
 * Wraps runtime permission requests for the microphone, camera and storage, each reporting success
 * through a (granted, foreverDenied) listener. Camera and album requests both pass through
 * showStoragePermissionRationale, which shows a confirm dialog before requestStoragePermission
 * asks for storage. Every denial path shows a DialogUtils settings, retry or denied dialog instead
 * of calling the listener.
 */
package com.telvito.birthdayplus.extend

import android.Manifest
import android.content.Context
import android.text.TextUtils
import com.talnedor.framework.utils.hasPermission
import com.talnedor.framework.utils.hasPermissions
import com.talnedor.framework.utils.requestRecordAudio
import com.talnedor.framework.utils.requestSinglePermission
import com.telvito.birthdayplus.utils.DialogUtils

/**

description: 权限申请
 **/
fun requestAudioPermission(context: Context?, listener: (Boolean, Boolean) -> Unit) {
    // The listener is called only on grant; a permanent denial sends the user to settings.
    context.requestRecordAudio { granted, permissions, foreverDenied ->
        if (granted) {
            listener(granted, foreverDenied)
        } else if (foreverDenied) {
            DialogUtils.showGoSettingDialog(
                context,
                "需要麦克风权限",
                "没有录音权限，再好的戏也出不来",
                permissions
            )
        } else {
            DialogUtils.showRetryDialog(
                context,
                "需要麦克风权限",
                "没有录音权限，再好的戏也出不来"
            ) {
                // Asks again with the same listener each time retry is chosen.
                requestAudioPermission(context, listener)
            }
        }
    }
}

fun requestCameraPermission(context: Context?, rational: String?, listener: (Boolean, Boolean) -> Unit) {
    // Both must be held for the fast path, which passes (true, true).
    val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    if (context.hasPermissions(permissions)) {
        listener.invoke(true, true)
        return
    }
    // With the camera already held, only storage is still needed, so the rationale flow starts.
    if (context.hasPermission(Manifest.permission.CAMERA)) {
        showStoragePermissionRationale(context, rational, listener)
        return
    }
    context.requestSinglePermission(
        null,
        Manifest.permission.CAMERA
    ) { granted, foreverDenied ->
        if (granted) {
            // The camera was just granted; storage is asked for through the rationale only if it
            // is not yet held.
            if (context.hasPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                listener.invoke(granted, foreverDenied)
            } else {
                showStoragePermissionRationale(context, rational, listener)
            }
        } else {
            val title = "需要拍照权限"
            val msg = "没有拍照权限，再好的颜也拍不出来"
            if (foreverDenied) {
                DialogUtils.showGoSettingDialog(
                    context,
                    if (!TextUtils.isEmpty(rational)) "需要摄像权限" else title,
                    rational ?: msg,
                    arrayListOf(Manifest.permission.CAMERA)
                )
            } else {
                // A denial that is not permanent only shows a notice, with no retry.
                DialogUtils.showDeniedDialog(context, title, rational ?: msg)
            }
        }
    }
}

/**
 * The listener runs once storage is granted; if it is already held, it gets (true, true) at once.
 * Otherwise the storage rationale comes first.
 */
fun requestAlbumPermission(context: Context?, rational: String?, listener: (Boolean, Boolean) -> Unit) {
    if (context.hasPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
        listener.invoke(true, true)
        return
    }
    showStoragePermissionRationale(context, rational, listener)
}

fun showStoragePermissionRationale(
    context: Context?,
    rational: String?,
    listener: (Boolean, Boolean) -> Unit
) {
    val title = "获取存储权限"
    val msg = "管家即将获取文件存储权限用于保存照片"

    // Storage is requested only after the user confirms this dialog.
    DialogUtils.showConfirmDialog(context, title, msg) { requestStoragePermission(context, listener, rational) }
}

private fun requestStoragePermission(
    context: Context?,
    listener: (Boolean, Boolean) -> Unit,
    rational: String?,
) {
    // A denial shows a dialog and never calls the listener, so callers get no failure callback.
    context.requestSinglePermission(null, Manifest.permission.MANAGE_EXTERNAL_STORAGE) { granted, foreverDenied ->
        if (granted) {
            listener(granted, foreverDenied)
        } else {
            val title = "需要存储权限"
            val defaultMsg = "没有存储权限，无法保存照片"
            DialogUtils.showDeniedDialog(context, title, rational ?: defaultMsg)
        }
    }
}

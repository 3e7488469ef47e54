/*
 * Requests camera, contacts or media-image permission through XXPermissions, with an explanatory
 * tip on screen while the system prompt is up. Each request method follows the same path. If the
 * permission is not yet granted and the context is a FragmentActivity, it adds a
 * PermissionTipsDialog fragment. It then requests the permission, and on the result dismisses the
 * tip. On grant it calls onGranted with the library's all flag. On denial it shows a confirm
 * dialog whose action opens the app's permission settings. The camera and media methods also call
 * onDenied after that; the contacts method has no denial callback.
 */
package com.telvito.birthdayplus.new_birthday.utils

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.telvito.birthdayplus.new_birthday.view.dialog.PermissionTipsDialog
import com.telvito.birthdayplus.utils.DialogUtils

/**
 * 请求权限弹窗
 */
class PermissionDialog(private val context: Context) {

    companion object

    /**
     * 是否获得相机权限
     */
    private fun hasCameraPermission(): Boolean = XXPermissions.isGranted(context, Manifest.permission.CAMERA)


    /**
     * 是否获得相册权限
     */
    private fun hasMediaImagesPermission(): Boolean =XXPermissions.isGranted(context, listOf(Manifest.permission.READ_MEDIA_IMAGES))

    /**
     * 是否获得通讯录权限
     */
    private fun hasContactsPermission(): Boolean =XXPermissions.isGranted(context, Manifest.permission.READ_CONTACTS)

    /**
     * 请求相机权限
     */
    fun requestCameraPermission(
            onGranted: (Boolean) -> Unit,
            onDenied: () -> Unit,
            title: String,
            content: String,
            lightTheme: Boolean
    ) {
        // Stays null when the permission is already held, so the dismiss calls in the callbacks do
        // nothing.
        var dialog: PermissionTipsDialog? = null
        if (!hasCameraPermission()) {
            // The tip is added with commitAllowingStateLoss, so it is still committed after the
            // activity has saved its state; a context that is not a FragmentActivity gets no tip.
            dialog = PermissionTipsDialog(title, content, lightTheme)
            (context as? FragmentActivity)?.supportFragmentManager?.beginTransaction()?.add(
                    dialog,
                    PermissionTipsDialog::class.java.simpleName
            )?.commitAllowingStateLoss()
        }
        // The request runs even when the permission is already held; only the tip is skipped in
        // that case.
        XXPermissions.with(context).permission(
                Manifest.permission.CAMERA
        )
                .request(object : OnPermissionCallback {
                    // Dismisses the tip first, then passes all, which tells the caller whether
                    // every requested permission was granted.
                    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                        dialog?.dismiss()
                        onGranted.invoke(all)
                    }

                    // The confirm dialog reuses the tip's title and content; onDenied is called
                    // right after it is shown, without waiting for the user's choice.
                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                        dialog?.dismiss()
                        DialogUtils.showConfirmDialog(context,title, content) { openAppSettings(it) }
                        onDenied.invoke()
                    }

                    /**
                     * 跳转设置界面
                     */
                    private fun openAppSettings(index: Int) {
                        XXPermissions.startPermissionActivity(context)
                    }
                })
    }

    /**
     * 请求通讯录权限
     */
    fun requestContactsPermission(
            title: String,
            content: String,
            onGranted: (Boolean) -> Unit
    ) {
        var dialog: PermissionTipsDialog? = null
        if (!hasContactsPermission()) {
            // Built without the lightTheme argument, so this tip uses PermissionTipsDialog's
            // default theme.
            dialog = PermissionTipsDialog(title, content)
            (context as? FragmentActivity)?.supportFragmentManager?.beginTransaction()?.add(
                    dialog,
                    PermissionTipsDialog::class.java.simpleName
            )?.commitAllowingStateLoss()
        }
        XXPermissions.with(context).permission(Manifest.permission.READ_CONTACTS).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                dialog?.dismiss()
                onGranted.invoke(all)
            }

            // A denied contacts request only shows the settings prompt; the caller is not told.
            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                dialog?.dismiss()
                DialogUtils.showConfirmDialog(context,title, content) { openAppSettings(it) }
            }

            /**
             * 跳转设置界面
             */
            private fun openAppSettings(index: Int) {
                XXPermissions.startPermissionActivity(context)
            }
        })
    }

    /**
     * 请求相册权限
     */
    fun requestMediaImagesPermission(
        onGranted: (Boolean) -> Unit,
        onDenied: () -> Unit,
        title: String,
        content: String,
        lightTheme: Boolean
    ) {
        var dialog: PermissionTipsDialog? = null
        // Checks READ_MEDIA_IMAGES, the image-read permission introduced in Android 13.
        if (!hasMediaImagesPermission()) {
            dialog = PermissionTipsDialog(title, content, lightTheme)
            (context as? FragmentActivity)?.supportFragmentManager?.beginTransaction()?.add(
                dialog,
                PermissionTipsDialog::class.java.simpleName
            )?.commitAllowingStateLoss()
        }
        // Requests the same permission as hasMediaImagesPermission, named here by its string value
        // instead of the Manifest constant.
        XXPermissions.with(context).permission(
                "android.permission.READ_MEDIA_IMAGES"
        )
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                        dialog?.dismiss()
                        onGranted.invoke(all)
                    }

                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                        dialog?.dismiss()
                        DialogUtils.showConfirmDialog(context,title, content) { openAppSettings(it) }
                        onDenied.invoke()
                    }

                    /**
                     * 跳转设置界面
                     */
                    private fun openAppSettings(index: Int) {
                        XXPermissions.startPermissionActivity(context)
                    }
                })
    }
}

/*
 * Turns a permission result of (granted, permissions, all) into an APK install. On grant it
 * installs the file, on denial it shows a toast, and either way it reports (granted, false) to the
 * listener.
 */
package com.talnedor.framework.utils

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import java.io.File

/**
 * 权限请求结果回调：授予后安装 APK
 */
internal class InstallPermissionCallback(
    private val context: Context,
    private val apkFile: File,
    private val listener: (Boolean, Boolean) -> Unit
) : (Boolean, List<String>, Boolean) -> Unit {

    fun onResult(granted: Boolean, permissions: List<String>, all: Boolean) {
        if (granted) {
            context.installApk(apkFile)
            listener.invoke(granted, false)
        } else {
            ToastUtils.showShort("获取内存权限失败")
            listener.invoke(false, false)
        }
    }

    override fun invoke(granted: Boolean, permissions: List<String>, all: Boolean) =
        onResult(granted, permissions, all)
}

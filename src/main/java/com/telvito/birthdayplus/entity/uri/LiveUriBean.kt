/*
 * Opens a live-room URI once storage permission is granted. Nothing happens if the app reports a
 * running live session or silent mode, if there is no context, or if the Activity is finishing.
 */
package com.telvito.birthdayplus.entity.uri

import android.app.Activity
import com.talnedor.framework.utils.requestManageStorage
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.DialogUtils2

class LiveUriBean : BaseUriBean() {

    override fun handle() {
        if (MyApplication.getInstance().liveRunning || MyApplication.getInstance().silentMode) {
            return
        }
        val compatActivity = context ?: return
        if (compatActivity is Activity) {
            if (compatActivity.isFinishing) return
        }
        // When permission is granted, the URI goes to AppConfig.openUriWithCallback. A quick
        // denial shows a dialog listing the denied permissions, and any other denial does nothing.
        compatActivity.requestManageStorage { allGran, deniedList, quickDenied ->
            if (allGran) {
                AppConfig.openUriWithCallback(
                    compatActivity,
                    uri,
                    null,
                    null
                )
            } else if (quickDenied) {
                DialogUtils2.showPermissionDialog(
                    compatActivity,
                    "需要存储权限",
                    "请授予生日管家存储权限",
                    deniedList
                )

            }
        }
    }
}

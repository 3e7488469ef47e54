/*
 * Maps the result of leaving an RTM channel to two lambdas without going through the manager.
 * Success runs actionSuccess, codes 0, 2 and 3 are dropped, and any other code goes straight to
 * actionFail.
 */
package com.telvito.birthdayplus.utils.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import app.device.Logger

class LeaveChannelCallback(private val actionSuccess: () -> Unit, private val actionFail: (Int) -> Unit) : ResultCallback<Void?> {
    override fun onSuccess(aVoid: Void?) {
        Logger.d("MRTMManager", "离开频道成功！")
        actionSuccess.invoke()
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        Logger.d("MRTMManager", "离开频道失败" + (errorInfo?.errorCode ?: (-1)) + "！")
        // A null ErrorInfo stops here after the log line has shown -1.
        errorInfo ?: return
        when (errorInfo.errorCode) {
            0 -> {
            }
            2 -> {
            }
            3 -> {
            }
            else -> {
                actionFail.invoke(errorInfo.errorCode)
            }
        }
    }
}

/*
 * Maps the result of sending a channel message to two lambdas. Success runs actionSuccess, code 0
 * and a null ErrorInfo end with only a log line, and every other code goes directly to actionFail.
 */
package com.telvito.birthdayplus.utils.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import app.device.Logger

class SendMessageCallback(private val actionSuccess: () -> Unit, private val actionFail: (Int) -> Unit) : ResultCallback<Void?> {

    override fun onSuccess(void: Void?) {
        Logger.d("MRTMManager", "发送消息成功！")
        actionSuccess.invoke()
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        Logger.d("MRTMManager", "发送消息失败" + (errorInfo?.errorCode?: (-1)) + "！")
        errorInfo ?: return
        when (errorInfo.errorCode) {
            0 -> {
            }
            else -> actionFail.invoke(errorInfo.errorCode)
        }
    }

}

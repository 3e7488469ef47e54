/*
 * Reports the outcome of the hang-up cancel to the caller. Success runs actionSuccess, and a
 * failure is logged, with -1 when ErrorInfo is null, then forwarded through reportError only when
 * ErrorInfo exists.
 */
package com.telvito.birthdayplus.utils.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import app.device.Logger

// 监听挂断（取消呼叫）
class HangUpCallback(
    private val actionSuccess: () -> Unit,
    private val manager: MRTMManager,
    private val actionFail: (Int) -> Unit
) : ResultCallback<Void?> {

    override fun onSuccess(aVoid: Void?) {
        Logger.d("MRTMManager", "挂断成功")
        actionSuccess.invoke()
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        Logger.d("MRTMManager", "挂断成失败：" + (errorInfo?.errorCode?: (-1)))
        errorInfo?.run { manager.reportError(this, actionFail) }
    }
}

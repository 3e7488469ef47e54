/*
 * Reports the result of refusing a remote invitation. Success runs actionSuccess, and a failure
 * logs its code, -1 when ErrorInfo is null; a non-null ErrorInfo then goes through reportError,
 * which drops code 0.
 */
package com.telvito.birthdayplus.utils.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import app.device.Logger

class RefuseCallCallback(
    private val actionSuccess: () -> Unit,
    private val manager: MRTMManager,
    private val actionFail: (Int) -> Unit
) :
    ResultCallback<Void?> {
    override fun onSuccess(aVoid: Void?) {
        Logger.d("MRTMManager", "拒绝呼叫成功")
        actionSuccess.invoke()
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        Logger.d("MRTMManager", "拒绝呼叫失败")
        Logger.d("MRTMManager", "拒绝呼叫失败：" + (errorInfo?.errorCode ?: (-1)))
        errorInfo?.run { manager.reportError(this, actionFail) }
    }
}

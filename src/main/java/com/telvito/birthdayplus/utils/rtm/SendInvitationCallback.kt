/*
 * Reports the result of sending a call invitation. A null ErrorInfo ends silently, and any other
 * failure is logged and then handed to reportError, which forwards every non-zero code to
 * actionFail.
 */
package com.telvito.birthdayplus.utils.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import app.device.Logger

class SendInvitationCallback(
    private val actionSuccess: () -> Unit,
    private val manager: MRTMManager,
    private val actionFail: (Int) -> Unit
) : ResultCallback<Void?> {

    override fun onSuccess(aVoid: Void?) {
        Logger.d("MRTMManager", "请求呼叫成功")
        actionSuccess.invoke()
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        errorInfo ?: return
        Logger.d("MRTMManager", "请求呼叫失败：" + errorInfo.errorCode)
        manager.reportError(errorInfo, actionFail)
    }


}

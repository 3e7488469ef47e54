/*
 * Adapts the result of accepting a remote call invitation to the caller's two lambdas. Success
 * runs actionSuccess, while a failure is logged, with -1 when ErrorInfo is null, and then filtered
 * before it can reach actionFail through the manager's reportError.
 */
package com.telvito.birthdayplus.utils.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import app.device.Logger

class AcceptCallCallback(
    private val actionSuccess: () -> Unit,
    private val manager: MRTMManager,
    private val actionFail: (Int) -> Unit
) : ResultCallback<Void?> {
    override fun onSuccess(aVoid: Void?) {
        Logger.d("MRTMManager", "接受呼叫成功")
        actionSuccess.invoke()
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        Logger.d("MRTMManager", "接受呼叫失败:" + (errorInfo?.errorCode ?: (-1)))
        errorInfo ?: return
        // Codes 0, 4 and 5 end here without any callback.
        when (errorInfo.errorCode) {
            0, 4, 5 -> {
                return
            }
            else -> {
                manager.reportError(errorInfo, actionFail)
            }
        }
    }
}

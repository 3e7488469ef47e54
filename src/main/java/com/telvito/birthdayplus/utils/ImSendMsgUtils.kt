/*
 * Sends a custom question message to a single peer through the NIM SDK and reports the outcome
 * through caller lambdas. One instance is created lazily under synchronization.
 * sendQuestionMessage builds a P2P custom message, sets its text content and sends it. The SDK's
 * three result paths are folded into the caller's two lambdas.
 */
package com.telvito.birthdayplus.utils

import com.netease.nim.uikit.business.session.attachment.QuestionAttachment
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class ImSendMsgUtils private constructor() {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImSendMsgUtils() }
    }

    fun sendQuestionMessage(
        imId: String?,
        attachment: QuestionAttachment,
        onSuccess: (IMMessage) -> Unit,
        onFailed: (Int, IMMessage) -> Unit
    ) {
        // A null or empty id returns without invoking either lambda, so the caller gets no result
        // at all.
        if (imId.isNullOrEmpty()) {
            return
        }
        val message = MessageBuilder.createCustomMessage(
            imId,
            SessionTypeEnum.P2P,
            attachment
        )
        // Text form is "question|" plus the attachment's uri; a null attachmentInfo gives
        // "question|null".
        message.content = "question|${attachment.attachmentInfo?.uri}"
        NIMClient.getService(MsgService::class.java)
            .sendMessage(message, false)
            .setCallback(object : RequestCallback<Void> {
                override fun onSuccess(result: Void?) {
                    // Both lambdas receive the same message object built above.
                    onSuccess.invoke(message)
                }

                override fun onFailed(code: Int) {
                    onFailed.invoke(code, message)
                }

                // An exception is reported to callers through onFailed with the SDK's exception code.
                override fun onException(exception: Throwable) {
                    onFailed.invoke(ResponseCode.RES_EXCEPTION.toInt(), message)
                }

            })
    }

}

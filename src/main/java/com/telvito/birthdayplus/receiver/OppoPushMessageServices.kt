/*
 * Extends the NIM SDK's OPPO push message service; processMessage forwards each data message
 * unchanged to the base implementation.
 */
package com.telvito.birthdayplus.receiver

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.netease.nimlib.sdk.mixpush.OppoPushMessageService

class OppoPushMessageServices : OppoPushMessageService() {

    override fun processMessage(context: Context, appMessage: DataMessage) {
        super.processMessage(context, appMessage)
    }
}

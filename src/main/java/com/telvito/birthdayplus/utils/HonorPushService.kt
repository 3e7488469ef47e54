package com.telvito.birthdayplus.utils

import com.netease.nimlib.sdk.mixpush.HonorPushMessageService

class HonorPushService : HonorPushMessageService() {
    /**
     * A new push token goes to PushManager.uploadToken ("honor:..."), as the other vendors' receivers hand theirs.
     */
    override fun onNewToken(token: String?) {
        token?.let { PushManager.uploadToken(applicationContext, "honor:$it") }
    }
}

package com.telvito.birthdayplus.utils

import com.netease.nimlib.sdk.mixpush.HonorPushMessageService

class HonorPushService : HonorPushMessageService() {
    /**
     * New push tokens are received but not stored or forwarded.
     */
    override fun onNewToken(token: String?) {
    }
}

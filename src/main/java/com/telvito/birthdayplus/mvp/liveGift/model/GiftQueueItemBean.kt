/*
 * Pairs a gift with the user who sent it, as one entry of GiftQueueManager's display queue.
 */
package com.telvito.birthdayplus.mvp.liveGift.model

import com.telvito.birthdayplus.api.LiveUserResp

import adapter.AdapterItem

import java.io.Serializable

class GiftQueueItemBean : AdapterItem, Serializable {
    var gift: LiveGiftBean = LiveGiftBean()
    var user: LiveUserResp = LiveUserResp()
}

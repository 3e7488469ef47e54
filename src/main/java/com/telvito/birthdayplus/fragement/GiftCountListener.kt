/*
 * When a time option is picked, sends a chat-time request for this live user and hands the reply
 * to SendGiftCallback with the same time id.
 */
package com.telvito.birthdayplus.fragement

import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.LiveUserResp
import app.live.gift.GiftTimeDialogPresenter.GiftDialogHelper

class GiftCountListener(
    private val liveUser: LiveUserResp,
    private val fragment: LiveChannelFragment,
    private val timeText: String
) : GiftDialogHelper.TimeSelectListener {

    override fun onTimeSelected(timeId: Int) {
        BirthdayApi.giveChatTime(
            "${liveUser.uid}",
            fragment.getPreEntity()?.getLiveId(),
            timeId,
            SendGiftCallback(fragment, liveUser, timeId)
        )
        // Runs as soon as the request is sent, without waiting for its reply.
        if (fragment.hasMicPermission()) {
            fragment.activity?.let { GiftDialogHelper.showGiveDialog(it, "$timeText", liveUser) }
        }
    }
}

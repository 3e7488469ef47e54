/*
 * Handles the reply to the chat-time request sent from GiftCountListener. While the fragment is
 * not released and has a channel helper, a reply closes the gift dialog and toasts any "message"
 * header. If the "status" header equals "0", it also sends a type 14 channel message with the
 * user's uid and the time id. On an unreleased fragment, errors toast the exception message when a
 * helper exists and close the dialog.
 */
package com.telvito.birthdayplus.fragement

import android.text.TextUtils
import callback.ApiCallback
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.LiveUserResp
import com.telvito.birthdayplus.entity.LiveMsgEntity
import app.live.gift.GiftTimeDialogPresenter.GiftDialogHelper

class SendGiftCallback(
    private val fragment: LiveChannelFragment,
    private val liveUser: LiveUserResp,
    private val timeId: Int
) : ApiCallback<BaseResp> {

    override fun onPreExecute() {}

    override fun onComplete(code: Int, resp: BaseResp?) {
        if (resp != null && !fragment.isReleased() && fragment.getChannelHelper() != null) {
            GiftDialogHelper.dismissDialog()
            if (!TextUtils.isEmpty(resp.getHeader("message"))) {
                fragment.getChannelHelper()?.showToast(resp.getHeader("message"))
            }
            if (resp.getHeader("status") == "0") {
                val entity = LiveMsgEntity().apply {
                    // Throws if liveUser.uid is null.
                    viewerCount = liveUser.uid!!
                    status = timeId
                    type = 14
                }
                fragment.getChannelHelper()?.sendChannelMsg(entity)
            }
        }
    }

    override fun onException(e: BirthdayPlusException) {
        if (fragment.isReleased()) return
        if (fragment.getChannelHelper() != null) {
            fragment.getChannelHelper()!!.showToast(e.message)
        }
        GiftDialogHelper.dismissDialog()
    }
}

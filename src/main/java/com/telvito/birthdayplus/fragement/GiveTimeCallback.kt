/*
 * Handles the reply to a give-time request for one live user on a LiveChannelFragment. Both
 * outcomes close the profile dialogs of the channel and viewer adapters and refresh the user info.
 * Success passes the remaining time read from the response header. Failure shows the error as a
 * toast and passes "0". Nothing happens once the fragment is released.
 */
package com.telvito.birthdayplus.fragement

import callback.ApiCallback
import com.blankj.utilcode.util.ToastUtils
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.LiveUserResp

class GiveTimeCallback(private val fragment: LiveChannelFragment, private val liveUser: LiveUserResp) :
    ApiCallback<BaseResp> {

    override fun onPreExecute() { }

    override fun onComplete(status: Int, resp: BaseResp?) {
        if (!fragment.isReleased() && resp != null) {
            val time = resp.getHeader("surplus_give_time").toInt()
            fragment.getChannelAdapter()!!.dismissProfileDialog()
            fragment.getViewerAdapter()!!.dismissProfileDialog()
            fragment.notifyUserInfo(liveUser, "$time")
        }
    }

    override fun onException(e: BirthdayPlusException) {
        if (fragment.isReleased()) return
        fragment.getChannelAdapter()!!.dismissProfileDialog()
        fragment.getViewerAdapter()!!.dismissProfileDialog()
        ToastUtils.showShort(e.message)
        fragment.notifyUserInfo(liveUser, "0")
    }
}

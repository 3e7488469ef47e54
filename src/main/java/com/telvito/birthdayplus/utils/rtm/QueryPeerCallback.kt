/*
 * Turns an online-status query for one peer into an integer for the caller: 1 when the result map
 * marks peerUid online, and 0 when it marks it offline, leaves it out or is null.
 */
package com.telvito.birthdayplus.utils.rtm

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import app.device.Logger

class QueryPeerCallback(
    private val peerUid: String,
    private val action: (Int) -> Unit,
    private val actionFail: (Int) -> Unit,
    private val manager: MRTMManager
) : ResultCallback<Map<String, Boolean>> {
    override fun onSuccess(responseInfo: Map<String, Boolean>?) {
        Logger.d("MRTMManager", "queryPeersOnlineStatus-onSuccess " + peerUid + " " + responseInfo?.get(peerUid))
        if (responseInfo?.get(peerUid) == true) {
            action.invoke(1)
        } else {
            action.invoke(0)
        }
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        Logger.d("MRTMManager", "queryPeersOnlineStatus-onFailure " + peerUid + " " + errorInfo)
        // Codes 1 and 102 only report, and 0 is ignored; any other code reports and also makes the
        // manager re-check this user's own login state.
        when (errorInfo.errorCode) {
            1, 102 ->
                actionFail.invoke(errorInfo.errorCode)
            0 -> {
                // do not deal with this code
            }
            else -> {
                actionFail.invoke(errorInfo.errorCode)
                manager.checkPeerOnlineStatus()
            }
        }
    }
}

/*
 * Wraps two BirthdayApi gift calls around a stored token, which may be null.
 */
package app.gift

import callback.ApiCallback
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi

class GiftRequest(
    private var token: String?
) {

    fun sendGiftWithNickname(
        userId: Int,
        value: Int,
        nickName: String,
        apiRequestListener: ApiCallback<BaseResp>
    ) {
        // With a null token nothing is sent and the listener is never called.
        token?.let {
            BirthdayApi.fetchCanGiveTimeUsers(userId, value, it, nickName, apiRequestListener)
        }
    }

    fun sendGift(userId: Int, minutes: Int, apiRequestListener: ApiCallback<BaseResp>) {
        // Unlike the call above, this one runs even with a null token and passes it on.
        BirthdayApi.giveChatTime(userId.toString(), token, minutes, apiRequestListener)
    }
}

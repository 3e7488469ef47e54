package ui

import com.telvito.birthdayplus.api.CommonArrayResp
import com.telvito.birthdayplus.mvp.liveGift.model.LiveGiftBean

/**
 * The screen a gift-list presenter fills: loading state, a message, and the gifts on offer.
 */
interface GiftListView {
    fun showLoading()

    fun hideLoading()

    fun showMessage(msg: String)

    fun showGiftList(value: CommonArrayResp<LiveGiftBean>)
}

package api

import callback.ApiCallback
import com.telvito.birthdayplus.api.ApiEndpoint
import com.telvito.birthdayplus.api.CommonArrayResp
import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.mvp.liveGift.model.LiveGiftBean
import com.telvito.birthdayplus.volley.RequestManager
import org.json.JSONObject

/**
 * The gifts that can be sent in a live room, from the server's "live_gifts" list.
 */
class GiftApi {

    fun load(callback: ApiCallback<CommonArrayResp<LiveGiftBean>>) {
        RequestManager.getInstance().getWithTag(ApiEndpoint.url("live_gifts"), null, GiftListParser(), callback)
    }

    /** Reads "items": id, name, price (in cents), img, svga and type (the per-order limit). */
    private class GiftListParser : ResponseParser<CommonArrayResp<LiveGiftBean>>() {
        override fun parse(data: String): CommonArrayResp<LiveGiftBean> {
            val resp = CommonArrayResp<LiveGiftBean>()
            val items = JSONObject(data).optJSONArray("items") ?: return resp
            for (i in 0 until items.length()) {
                val o = items.optJSONObject(i) ?: continue
                val gift = LiveGiftBean()
                gift.giftId = o.optInt("id")
                gift.name = o.optString("name")
                gift.price = o.optDouble("price", 0.0)
                gift.imageUrl = o.optString("img")
                gift.svgaUrl = o.optString("svga")
                gift.type = o.optInt("type")
                resp.addItem(gift)
            }
            return resp
        }
    }
}

/*
 * Shows one recommended user with avatar, nickname, price, reason and a button. onViewCreated
 * looks up the views and subscribes throttled clicks once, and bindData stores the Recommend2 that
 * those handlers read at tap time. An avatar tap opens the item's decoded uri, while a button tap
 * hands the user's id to the callback.
 */
package app.holder

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.rxutil.ViewClicks
import app.ui.adapter.SimpleItemRenderer
import com.talnedor.framework.network.model.result.Recommend2
import com.bumptech.glide.Glide
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.utils.BirthdayUtils
import java.net.URLDecoder

class RecommendViewHolder(
    context: Activity,
    callback: (String) -> Unit
) : SimpleItemRenderer<Recommend2>() {

    private val activity: Activity
    private val callback: (String) -> Unit

    private var avatarView: ImageView? = null
    private var nicknameView: TextView? = null
    private var priceView: TextView? = null
    private var reasonView: TextView? = null
    private var buttonView: TextView? = null
    private var item: Recommend2? = null

    init {
        this.activity = context
        this.callback = callback
    }

    override fun getLayoutId(): Int {
        return R.layout.item_recommend2
    }

    override fun onViewCreated() {
        super.onViewCreated()

        avatarView = rootView.findViewById(R.id.avatar)
        nicknameView = rootView.findViewById(R.id.nicknameTv)
        priceView = rootView.findViewById(R.id.price)
        reasonView = rootView.findViewById(R.id.reason)
        buttonView = rootView.findViewById(R.id.rightButton)

        ViewClicks.throttledClicks(avatarView!!).subscribe {

            item?.let {
                // Percent-decodes the uri as UTF-8 before opening it; taps before the first
                // bindData do nothing.
                val html = URLDecoder.decode(it.uri, "utf-8")
                BirthdayUtils.openUri(activity, BirthdayUtils.bindSrcToUri(html, ""))
            }

        }
        ViewClicks.throttledClicks(buttonView!!).subscribe {
            // The callback runs only when the bound item has a non-null user_id.
            item?.user_id?.let {
                callback.invoke(it)
            }
        }
    }

    override fun bindData(model: Recommend2, position: Int) {
        item = model
        Glide.with(activity).load(model.avatar).into(avatarView!!)
        nicknameView?.text = model.nickname
        // The price is divided by 100 before being formatted into the price_for_minutes string, so
        // 3000 is shown as 30.
        priceView?.text = String.format(activity.getString(R.string.price_for_minutes), model.price / 100)
        reasonView?.text = model.reason
        buttonView?.text = model.button?.name
    }

}

/*
 * Shows one purchasable service row with avatar, nickname, remaining time, an optional title and
 * an action button. onViewCreated looks up the views once and subscribes throttled click handlers.
 * bindData only stores the current ServiceItem and fills the views, so the handlers always act on
 * the item bound last. An avatar tap opens the item's decoded uri. A button tap either shows a
 * toast or passes the decoded button_uri and an order request to the owner's callback.
 */
package app.holder

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.rxutil.ViewClicks
import app.ui.adapter.SimpleItemRenderer
import com.talnedor.framework.network.model.request.UserServiceOrderRequest
import com.talnedor.framework.network.model.result.BuyServiceResult
import com.talnedor.framework.network.model.result.ServiceItem
import com.bumptech.glide.Glide
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.utils.BirthdayUtils
import java.net.URLDecoder

class BuyServiceViewHolder(
    context: Activity,
    purchaseList: BuyServiceResult,
    callback: (String, UserServiceOrderRequest) -> Unit
) : SimpleItemRenderer<ServiceItem>() {

    private val activity: Activity
    private val callback: (String, UserServiceOrderRequest) -> Unit

    private var avatarView: ImageView? = null
    private var nicknameView: TextView? = null
    private var remainTimeView: TextView? = null
    private var buttonView: TextView? = null
    private var titleView: TextView? = null
    private var item: ServiceItem? = null

    init {
        this.activity = context
        this.callback = callback
    }

    override fun getLayoutId(): Int {
        return R.layout.item_buy_mate
    }

    override fun onViewCreated() {
        super.onViewCreated()

        avatarView = rootView.findViewById(R.id.avatar)
        nicknameView = rootView.findViewById(R.id.nicknameTv)
        remainTimeView = rootView.findViewById(R.id.remainTimeView)
        buttonView = rootView.findViewById(R.id.buyBt)
        titleView = rootView.findViewById(butterknife.R.id.title)

        // item may still be null if this is clicked before bindData; the tap is then
        // ignored, as it is when the item carries no uri.
        ViewClicks.throttledClicks(avatarView!!).subscribe {
            val uri = item?.uri ?: return@subscribe
            // URLDecoder percent-decodes the uri as UTF-8 before it is opened, so a "+" also
            // becomes a space.
            val html = URLDecoder.decode(uri, "utf-8")
            BirthdayUtils.openUri(activity, BirthdayUtils.bindSrcToUri(html, ""))
        }
        ViewClicks.throttledClicks(buttonView!!).subscribe {
            val access: Int? = item?.time
            // The ordered time is capped at 15: an item time of 40 orders 15, while 9 orders 9.
            val time = if (access!! >= 15) {
                15
            } else {
                item!!.time
            }
            val buttonUri = URLDecoder.decode(item?.button_uri, "utf-8")
            // When the button shows the fixed in-use label, no order is sent and a long toast asks
            // the user to try again later.
            if (TextUtils.equals("使用中", item?.button_content)) {
                Toast.makeText(
                    activity,
                    "达人正在解答中，请稍后重试",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // The callback gets the decoded button_uri and a request built from the recipient
                // id as text, the capped time and the item's type.
                callback.invoke(
                    buttonUri,
                    UserServiceOrderRequest(item!!.to_uid.toString(), time, item!!.type)
                )
            }
        }
    }

    override fun bindData(model: ServiceItem, position: Int) {
        item = model
        // The title is shown only when it is non-null and non-empty. A null or empty title is
        // GONE, so it takes no space. This step is skipped when the layout has no title view.
        titleView?.let {
            if (model.title?.isEmpty() == false) {
                titleView?.visibility = View.VISIBLE
            } else {
                titleView?.visibility = View.GONE
            }
        }
        titleView?.text = model.title
        // Glide loads into the view found in onViewCreated, so bindData has to run after
        // onViewCreated.
        Glide.with(activity).load(model.avatar).into(avatarView!!)
        nicknameView?.text = model.nickname
        remainTimeView?.text = model.remain_time
        buttonView?.text = model.button_content


    }

}

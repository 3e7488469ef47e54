/*
 * Renders one selectable price option and reports a tap to the owner's callback. bindData stores
 * the item and its position. It marks the row selected when that position matches the index held
 * in the WrapInt passed in. The click handler, set up once in onViewCreated, reads those stored
 * fields at tap time.
 */
package app.holder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.room.model.WrapInt
import app.rxutil.ViewClicks
import app.ui.adapter.SimpleItemRenderer
import com.talnedor.framework.network.model.request.ServiceOrderRequest
import com.talnedor.framework.network.model.result.Content
import com.telvito.birthdayplus.R

class PriceOptionViewHolder(
    context: Context,
    touid: String,
    check: WrapInt,
    callback: (ServiceOrderRequest, Int) -> Unit
) : SimpleItemRenderer<Content>() {

    private val touid: String
    private val callback: (ServiceOrderRequest, Int) -> Unit

    /**
     * Adapter position from the last bindData; the click handler passes it on to the callback.
     */
    private var position: Int = 0

    private var timeView: TextView? = null
    private var priceView: TextView? = null
    private var contentView: TextView? = null
    private var item: Content? = null
    private val check: WrapInt

    init {
        this.touid = touid
        this.callback = callback
        this.check = check
    }

    override fun getLayoutId(): Int {
        return R.layout.item_price_option2
    }

    override fun onViewCreated() {
        super.onViewCreated()

        timeView = rootView.findViewById(R.id.timeView)
        priceView = rootView.findViewById(R.id.priceView)
        contentView = rootView.findViewById(R.id.content)

        ViewClicks.throttledClicks(rootView).subscribe {
            val currentPosition = position

            // A tap on a row that is already selected does nothing, so one selection gives one
            // callback.
            if (rootView.isSelected) {
                return@subscribe
            }
            item?.let {
                // Sends the recipient id, the option's cnt as text and its time; a tap before any
                // item is bound sends nothing.
                callback.invoke(ServiceOrderRequest(touid, it.cnt.toString(), item?.time), position)
            }

            // Only this row is marked here; other rows take their state from check.value when they
            // are bound again.
            rootView.isSelected = true
        }
    }

    override fun bindData(model: Content, position: Int) {
        this.item = model
        this.position = position
        rootView.isSelected = check.value == position
        timeView?.text = model.time
        priceView?.text = model.price

        // A non-empty note is shown in its own colors, falling back to the fixed default colors
        // when none are given; Color.parseColor throws on a malformed color string. An empty note
        // is INVISIBLE rather than GONE, so it keeps its space and rows keep the same layout.
        if (!TextUtils.isEmpty(model.content)) {
            contentView?.visibility = View.VISIBLE
            contentView?.text = model.content
            contentView?.setBackgroundColor(Color.parseColor(model.background_color ?: "#BE8B42"))
            contentView?.setTextColor(Color.parseColor(model.content_color ?: "#FFFFFF"))
        } else {
            contentView?.visibility = View.INVISIBLE
        }
    }
}

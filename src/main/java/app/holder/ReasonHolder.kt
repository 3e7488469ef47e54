/*
 * Renders one report reason as a selectable row whose selected state comes from a shared WrapInt
 * holding the chosen position. bindData marks the row selected when that value equals its
 * position. A click on an unselected row reports its position through the callback and selects the
 * row locally.
 */
package app.holder

import android.content.Context
import android.widget.TextView
import app.ui.adapter.SimpleItemRenderer
import app.room.model.WrapInt
import app.rxutil.ViewClicks
import com.talnedor.framework.network.model.result.AbuseItem
import com.telvito.birthdayplus.R

class ReasonHolder(context: Context, private val checker: WrapInt, private val callback: (Int) -> Unit) :
    SimpleItemRenderer<AbuseItem>() {
    private var position = 0
    private var reasonView: TextView? = null
    private var item: AbuseItem? = null
    override fun getLayoutId(): Int {
        return R.layout.item_report_reason
    }

    override fun onViewCreated() {
        super.onViewCreated()
        reasonView = rootView.findViewById(R.id.report_reason)
        ViewClicks.throttledClicks(rootView).subscribe {
            // Clicks on an already selected row are ignored, so the callback fires at most once
            // per selection until bindData resets the state.
            if (!rootView.isSelected) {
                item?.run {
                    callback.invoke(position)
                }
                rootView.isSelected = true
            }
        }
    }

    override fun bindData(item: AbuseItem, position: Int) {
        this.item = item
        this.position = position
        rootView.isSelected = checker.value == position
        // The text view's own selected state is changed only for row 0, and only when the stored
        // choice is elsewhere; for example, a value of 2 clears row 0's text selection.
        if (checker.value != 0 && position == 0) reasonView?.isSelected = false
        reasonView?.text = item.reason
    }
}

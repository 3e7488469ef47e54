/*
 * Renders one code message as a row with a main image and a secondary image, and reports selection
 * back through the callback as a position. bindData stores the item and position, then uses Glide
 * to load either the message or the code into the main image. The secondary image is shown only
 * when a message exists. Clicks on the secondary image report the row's position, and clicks on
 * the row report -1 for items without a message.
 */
package app.holder

import android.content.Context
import android.widget.ImageView
import androidx.core.view.isVisible
import app.room.model.CodeMessage
import app.rxutil.ViewClicks
import app.ui.adapter.SimpleItemRenderer
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R

class ImageHolder(private val context:Context, private val callback: (Int)->Unit) :
    SimpleItemRenderer<CodeMessage>() {
    private var position = 0
    private var imageView: ImageView? = null
    private var extraView: ImageView? = null
    private var item: CodeMessage? = null
    private var selectedPosition = -1
    override fun getLayoutId(): Int {
        return R.layout.item_code_message
    }

    override fun onViewCreated() {
        super.onViewCreated()
        imageView = rootView.findViewById(R.id.image_view)
        extraView = rootView.findViewById(R.id.image_view_2)
        extraView?.let {
            // Throttled clicks are subscribed once per created view, and the handlers read item
            // and position at click time, so they follow whatever was bound last.
            ViewClicks.throttledClicks(it).subscribe { handleSelect() }
        }
        ViewClicks.throttledClicks(rootView).subscribe { handleDeselect() }
    }
    private fun handleSelect() {
        // only items carrying a message can be selected
        if (!item?.message.isNullOrEmpty()) {
            selectedPosition = position
            item?.let {
                callback.invoke(position)
            }
        }
    }
    /**
     * Rows that carry a message ignore taps on the row itself, so -1 is reported only for items
     * with no message.
     */
    private fun handleDeselect() {
        if (item?.message.isNullOrEmpty()){
            item?.let {
                callback.invoke(-1)
            }
        }
    }
    override fun bindData(data: CodeMessage, position: Int) {
        item = data
        this.position = position
        if (data.message.isNullOrEmpty()) {
            extraView?.isVisible = false
            Glide.with(context)
                .load(data.code)
                .into(imageView!!)
        } else {
            extraView?.isVisible = true
            Glide.with(context)
                .load(data.message)
                .into(imageView!!)

        }
        // only the first six items are shown
        rootView.isVisible = position < 6
    }
}

/*
 * Wraps one EasyPopup built around a content view, with focus and outside touch enabled, and shows
 * it relative to an anchor view. Instances come only from create, and the listener setters return
 * this for chaining and ignore a null listener.
 */
package ui.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import com.telvito.birthdayplus.MyApplication
import com.zyyoona7.popup.EasyPopup

/**
 * 通用锚点Popup（可显示在控件上方/下方）
 */
class AnchoredPopup private constructor(
    private val context: Context?,
    private val contentView: View
) {

    /**
     * Configured once at construction; a null context falls back to the application context.
     */
    private var popup: EasyPopup? =
        EasyPopup.create()
            .setContext(context ?: MyApplication.getInstance().applicationContext)
            .setContentView(contentView)
            .setAnimationStyle(2131886469)
            .setFocusAndOutsideEnable(true)

    fun show() {
        // Only calls apply on the popup and passes no anchor; the anchored methods below are the
        // ones that place it.
        popup?.apply()
    }

    fun dismiss() {
        popup?.dismiss()
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?): AnchoredPopup {
        if (listener != null) {
            popup?.setOnDismissListener(listener)
        }
        return this
    }

    fun setItemListener(listener: EasyPopup.OnViewListener?): AnchoredPopup {
        if (listener != null) {
            popup?.setOnViewListener(listener)
        }
        return this
    }

    fun showAbove(view: View) {
        // showAbove and showBelow differ only in the first position code and use no offset.
        popup?.showAtAnchorView(view, 1, 4, 0, 0)
    }

    fun showBelow(view: View) {
        popup?.showAtAnchorView(view, 2, 4, 0, 0)
    }

    fun showAt(view: View, x: Int, y: Int) {
        // Uses the same position codes as showBelow, shifted by the given x and y offsets.
        popup?.showAtAnchorView(view, 2, 4, x, y)
    }

    companion object FACTORY {

        fun create(context: Context, contentView: View): AnchoredPopup {
            return AnchoredPopup(context, contentView)
        }
    }
}

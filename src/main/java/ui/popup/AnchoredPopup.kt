package ui.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import com.telvito.birthdayplus.MyApplication
import p9.b_2

/**
 * 通用锚点Popup（可显示在控件上方/下方）
 */
class AnchoredPopup private constructor(
    private val context: Context?,
    private val contentView: View
) {

    /**
     * Built once per instance; a null context falls back to the application context.
     */
    private var popup: b_2? =
        b_2.U()
            .P(context ?: MyApplication.getInstance().applicationContext)
            .O(contentView)
            .N(2131886469)
            .Q(true)

    fun show() {
        popup?.p()
    }

    fun dismiss() {
        popup?.y()
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?): AnchoredPopup {
        if (listener != null) {
            popup?.R(listener)
        }
        return this
    }

    fun setItemListener(listener: b_2.a_2?): AnchoredPopup {
        if (listener != null) {
            popup?.W(listener)
        }
        return this
    }

    /**
     * Same anchor call for all three show methods; only the second argument and the x/y offsets
     * differ.
     */
    fun showAbove(view: View) {
        popup?.S(view, 1, 4, 0, 0)
    }

    fun showBelow(view: View) {
        popup?.S(view, 2, 4, 0, 0)
    }

    /**
     * Offsets are applied relative to the below-anchor position.
     */
    fun showAt(view: View, x: Int, y: Int) {
        popup?.S(view, 2, 4, x, y)
    }

    companion object FACTORY {

        fun create(context: Context, contentView: View): AnchoredPopup {
            return AnchoredPopup(context, contentView)
        }
    }
}

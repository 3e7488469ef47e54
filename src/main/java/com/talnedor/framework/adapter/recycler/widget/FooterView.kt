/*
 * Footer for a list that switches between a loading indicator and an end-of-data message with its
 * icon. The layout is inflated during construction, so the setters can look up child views at any
 * time afterwards. Assigning bottomMargin turns on bottom padding, which setMore then applies at
 * the end of the list and clears while loading.
 */
package com.talnedor.framework.adapter.recycler.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telvito.birthdayplus.R

/*
* 脚部加载提示
* */
class FooterView : LinearLayout {
    /**
     * Starts at 0 and is set to 3 by the bottomMargin setter, the only change to it in this class.
     */
    var type = 0

    var showBottomMargin = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setFooterTip(tip: String?) {
        // A null tip keeps the current text, but the tip view is still made visible.
        if (tip != null) {
            findViewById<TextView>(R.id.footerTipTv).text = tip
        }
        findViewById<TextView>(R.id.footerTipTv).visibility = VISIBLE
    }

    fun setMore(more: Boolean) {
        if (more) {
            findViewById<LinearLayout>(R.id.loadingLayout).visibility = VISIBLE
            findViewById<TextView>(R.id.noMoreData).visibility = GONE
            findViewById<ImageView>(R.id.endIv).visibility = GONE
            // Padding is only touched after bottomMargin has been assigned. While loading, it is
            // reset to zero.
            if (showBottomMargin) {
                findViewById<LinearLayout>(R.id.bottomLayout).setPadding(0, 0, 0, 0)
            }
        } else {
            findViewById<LinearLayout>(R.id.loadingLayout).visibility = GONE
            findViewById<TextView>(R.id.noMoreData).visibility = VISIBLE
            findViewById<ImageView>(R.id.endIv).visibility = VISIBLE
            if (showBottomMargin) {
                findViewById<LinearLayout>(R.id.bottomLayout).setPadding(0, 0, 0, bottomMargin)
            }
        }
    }

    fun setText(msg: String) {
        findViewById<TextView>(R.id.noMoreData).text = msg.toString() + ""
    }

    /**
     * The initializer writes the backing field directly without calling the setter, so
     * showBottomMargin stays false until code assigns this property.
     */
    var bottomMargin = 0
        set(bottomMargin) {
            showBottomMargin = true
            field = bottomMargin
            type = 3
        }

    init {
        // Init blocks run after the superclass constructor in either secondary constructor, so the
        // children exist before any setter can run.
        inflate(context, R.layout.footer_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}

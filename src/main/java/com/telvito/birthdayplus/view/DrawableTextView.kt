/*
 * A TextView whose compound drawables are all sized to one shared width and height from XML rather
 * than to their own intrinsic sizes. init reads the drawables and sizes from the attributes, then
 * applyDrawableBounds gives every drawable that is present the same bounds and passes them to
 * setCompoundDrawables. Changing a drawable property or a size later has no visible effect until
 * applyDrawableBounds is called again.
 */
package com.telvito.birthdayplus.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import com.telvito.birthdayplus.R

/**
 * Drawable宽、高初始化
 */
class DrawableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    var drawableLeft: Drawable? = null
        set(value) {
            field = value
        }
    var drawableRight: Drawable? = null
        set(value) {
            field = value
        }
    var drawableTop: Drawable? = null
        set(value) {
            field = value
        }
    var drawableBottom: Drawable? = null
        set(value) {
            field = value
        }
    var drawableWidth: Int = 0
    var drawableHeight: Int = 0
    /**
     * If no width or height attribute is given, both stay 0, so every drawable gets zero-size
     * bounds.
     */
    fun applyDrawableBounds() {
        drawableLeft?.setBounds(0, 0, drawableWidth, drawableHeight)
        drawableRight?.setBounds(0, 0, drawableWidth, drawableHeight)
        drawableTop?.setBounds(0, 0, drawableWidth, drawableHeight)
        drawableBottom?.setBounds(0, 0, drawableWidth, drawableHeight)
        // Unlike the intrinsic-bounds variant, setCompoundDrawables uses the bounds set just
        // above, and a null slot clears that side. Its argument order is left, top, right, bottom.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom)
    }

    init {
        val customAttr = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
        // Walking only the indices present in the XML means missing attributes keep their
        // defaults: null drawables and 0 sizes.
        val count = customAttr.indexCount
        for (i in 0 until count) {
            val index = customAttr.getIndex((i))
            when (index) {
                R.styleable.DrawableTextView_drawableLeft -> {
                    drawableLeft = customAttr.getDrawable(index)
                }
                R.styleable.DrawableTextView_drawableRight -> {
                    drawableRight = customAttr.getDrawable(index)
                }
                R.styleable.DrawableTextView_drawableTop -> {
                    drawableTop = customAttr.getDrawable(index)
                }
                R.styleable.DrawableTextView_drawableBottom -> {
                    drawableBottom = customAttr.getDrawable(index)
                }
                R.styleable.DrawableTextView_drawableWidth -> {
                    // getDimensionPixelSize rounds the dimension to whole pixels.
                    drawableWidth = customAttr.getDimensionPixelSize(index, 0)
                }
                R.styleable.DrawableTextView_drawableHeight -> {
                    drawableHeight = customAttr.getDimensionPixelSize(index, 0)
                }
                else -> {

                }
            }
        }
        customAttr.recycle()
        // This must run after the loop so the bounds use the parsed sizes.
        applyDrawableBounds()
    }
}

/*
 * A TextView that draws a line under its content, from the left padding to mWidth minus the right
 * padding, in linkColor and borderWidth thick. mWidth is refreshed in every onMeasure from the
 * width spec's size, so the line follows the size the parent offered rather than the final
 * measured width.
 */
package com.telvito.birthdayplus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import com.telvito.birthdayplus.R

/**
 * 自定义的链接TextView
 */
class LinkTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    // 控件宽度
    var mWidth: Int = 0

    // 链接线颜色
    var linkColor: Int = Color.WHITE

    //线长
    var length: Float = mWidth.toFloat()

    //线宽
    var borderWidth: Float = 1.0f

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A new Paint is built on every draw, so changes to linkColor or borderWidth apply at the
        // next redraw.
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = linkColor
        paint.strokeWidth = borderWidth
        // The line sits one pixel above the bottom padding edge. For example, height 40 and
        // paddingBottom 4 put it at y = 35.
        canvas?.drawLine(0f + paddingLeft, height - 1f - paddingBottom, mWidth - paddingRight.toFloat(), height - 1f - paddingBottom, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinkTextView, defStyleAttr, 0)
        linkColor = typedArray.getColor(R.styleable.LinkTextView_link_color,Color.WHITE)
        length = typedArray.getDimension(R.styleable.LinkTextView_line_length,mWidth.toFloat())
        borderWidth = typedArray.getDimension(R.styleable.LinkTextView_line_width,1.0f)
        typedArray.recycle()
    }
}

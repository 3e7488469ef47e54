/*
 * TextView that paints a regular hexagon behind its text, sized to the smaller of its width and
 * height. onMeasure and onSizeChanged keep mWidth and mHeight equal to that square side. onDraw
 * lets TextView draw first, then moves the origin to the square's center and runs fill, border and
 * label in that order. All three steps share one Paint, and each step sets the paint fields it
 * needs.
 */
package com.telvito.birthdayplus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.telvito.birthdayplus.R
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@RequiresApi(Build.VERSION_CODES.M)
class SixTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
    private val paint = Paint()
    var fillColor: Int = Color.argb(0, 252, 112, 34)
    var borderColor: Int = Color.argb(1, 255, 143, 44)
    var borderWidth: Float = 2f
    var mHeight = 0
    var mWidth = 0

    init {
        paint.isAntiAlias = true
        // Only when attrs is given do the styled values apply; absent colors then fall back to
        // black and white, while borderWidth keeps its initializer of 2 pixels.
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SixTextView, defStyleAttr, 0)
            borderWidth = typedArray.getDimension(R.styleable.SixTextView_sixTextView_borderWidth, borderWidth)
            val defaultBorderColor: Int = Color.BLACK
            borderColor = typedArray.getColor(R.styleable.SixTextView_sixTextView_borderColor, defaultBorderColor)
            val defaultFillColor: Int = Color.WHITE
            fillColor = typedArray.getColor(R.styleable.SixTextView_sixTextView_fillColor, defaultFillColor)
            typedArray.recycle()
        }
    }

    private fun drawPolygon(canvas: Canvas?) {
        // The radius leaves room for the stroke: a 100 px square with borderWidth 2 gives 48,
        // first vertex (0, -48), next (41.6, -24); i = 6 returns to the top, closing the six
        // sides.
        val mLen = mWidth / 2F - borderWidth
        val path = Path()
        path.moveTo(0f, -mLen)
        for (i in 0..6) {
            path.lineTo((mLen * sin(PI / 3 * i)).toFloat(), (-mLen * cos(PI / 3 * i)).toFloat())
        }
        canvas?.drawPath(path, paint)
    }

    private fun drawBorder(canvas: Canvas?) {
        paint.style = Paint.Style.STROKE
        paint.color = borderColor
        paint.strokeWidth = borderWidth
        drawPolygon(canvas)
    }

    private fun drawFill(canvas: Canvas?) {
        // strokeWidth is not set here, so the fill's outline uses the width left by the last step
        // that set it.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = fillColor
        drawPolygon(canvas)
    }

    private fun drawLabel(canvas: Canvas?) {
        val fontMetrics = paint.fontMetrics
        // Centers the text vertically on the origin: ascent -40 and descent 10 give a baseline of
        // 20 - 5 = 15.
        val baseLineY = -fontMetrics.ascent / 2 - fontMetrics.descent / 2
        val startX = -paint.measureText(text.toString()) / 2
        canvas?.drawText(text.toString(), startX, baseLineY, paint)
    }

    private fun drawContent(canvas: Canvas?) {
        paint.color = textColors.defaultColor
        paint.textSize = this.textSize
        paint.strokeWidth = 1f
        paint.style = Paint.Style.FILL
        drawLabel(canvas)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) {
            canvas.translate(mWidth / 2F, mHeight / 2F)
            drawFill(canvas)
            drawBorder(canvas)
            drawContent(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        "onMxeasure width:$mWidth"
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        "onMeasure height:$mHeight"
        // Makes the drawing area square: a 200 by 150 spec yields 150 for both.
        mWidth = mWidth.coerceAtMost(mHeight)
        mHeight = mWidth
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        "onMeasure width:$mWidth"
        mHeight = h
        "onMeasure height:$mHeight"
        mWidth = mWidth.coerceAtMost(mHeight)
        mHeight = mWidth
    }

    companion object
}

/*
 * Draws a filled circle with an outline at the centre of the view, using colours and a stroke
 * width read from XML attributes. The radius comes from the view width alone, so in a view taller
 * than it is wide the circle is still centred vertically but sized by width.
 */
package com.telvito.birthdayplus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.telvito.birthdayplus.R

/**
 * 带边框的圆形圆形View
 */
class CircleBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private var strokeColor: Int = Color.WHITE // 圆形边框颜色
    private var fillColor: Int = Color.WHITE // 圆形填充色
    private var strokeWidth: Float = 1.0f // 圆形边框宽度
    private val paint = Paint()

    override fun onDraw(canvas: Canvas?) {
        //注：drawCircle 是以view的中心点为圆心。一般情况下，如果不做translate，绘制时是把左上角作为0，0,这样看到的不是对称的一个圆形。
        super.onDraw(canvas)
        // Moving the origin to the centre lets both circles be drawn at (0, 0).
        canvas?.translate(width.toFloat() / 2, height.toFloat() / 2)

        paint.let {
            it.strokeWidth = strokeWidth
            it.isAntiAlias = true
            it.color = fillColor
            it.style = Paint.Style.FILL
            //Paint.Style.FILL 填充拉伸区域，Paint.Style.STROKE 绘制指定线宽
            canvas?.drawCircle(0f, 0f, width.toFloat() / 2 - strokeWidth, paint)
            it.color = strokeColor
            it.style = Paint.Style.STROKE
            canvas?.drawCircle(0f, 0f, width.toFloat() / 2 - strokeWidth, paint)
        }
    }

    init {
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleBorderView)
        // A missing attribute falls back to -1, which as an ARGB int is opaque white, the same as
        // the field's starting value.
        strokeColor = typedArray.getColor(
            R.styleable.CircleBorderView_CircleStrokeColor,-1
        )
        fillColor = typedArray.getColor(
            R.styleable.CircleBorderView_CirclefillColor,-1
        )
        strokeWidth =
            typedArray.getDimension(R.styleable.CircleBorderView_CircleStrokeWidth, 1f)
        typedArray.recycle()
    }
}

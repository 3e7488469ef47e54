/*
 * Outlines a downward triangle tip along the top edge of the view in white with a shadow,
 * converting its sizes from dip to pixels. The path runs from the top left to 6 dp before the
 * centre, down 10 dp to a point at the centre, back up to 6 dp past the centre, on to the right
 * edge, and then closes back to the start.
 */
package com.telvito.birthdayplus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.utils.BirthdayUtils

/**
 * 自定义贴在气泡底部的三角形View
 */
class PoupBottomTipView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val paint = Paint()
        val path = Path()
        paint.color = ContextCompat.getColor(context, R.color.white)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = BirthdayUtils.dipToPx(context, 1.0f).toFloat()
        // The shadow has blur radius 5 and is offset 1 px downward.
        paint.setShadowLayer(5f, 0f, 1f, ContextCompat.getColor(context, R.color.shadow))
        path.reset()
        // moveTo 是画笔位置 不是绘制起始位置
        path.moveTo(0.0f, 0.0f)
        path.lineTo(width / 2.0f - BirthdayUtils.dipToPx(context, 6f), 0f)
        path.lineTo(width / 2.0f, BirthdayUtils.dipToPx(context, 10f).toFloat())
        path.lineTo(width / 2.0f + BirthdayUtils.dipToPx(context, 6f), 0f)
        // The last point is 2 px below the top edge, so the closing segment back to (0, 0) slopes
        // slightly.
        path.lineTo(width.toFloat(), 2.0f)
        path.close()
        canvas?.drawPath(path, paint)
    }
}

/*
 * Draws a circular progress ring: a full background circle, then an arc whose sweep is progress's
 * share of 360 degrees, starting from a configurable side, with optional percent text in the
 * middle. Colours, sizes, the start side and the content style are read once from XML in init.
 * Only progress and maxProgress change later, through synchronized accessors. setProgress requests
 * a redraw with postInvalidate, so it can be called from a non-UI thread. The centre uses half the
 * width for both x and y, so the drawing assumes a square view.
 */
package com.telvito.birthdayplus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.BirthdayUtils

/**
 * 自定义的进度圆形进度条
 * 支持以一定角度为起点
 */
class CustomCircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Holds the text built by drawPercentText; it is rebuilt on every draw.
     */
    private var progressText: String = ""

    // 进度条颜色
    private var progressColor: Int = 0

    // 圆的半径
    private var radius = 0f

    // 进度条背景色
    private var backgroundColor: Int = 0

    // 内容文字颜色
    private var textColor: Int = 0

    // 文字大小
    private var textSize = 0f

    // 画笔宽度
    private var strokeWidth: Float = 0f

    // 画笔
    private val paint = Paint()

    // 文字框边界
    private val textBounds = Rect()

    // 进度条边界
    private val arcBounds = RectF()

    // 当前进度
    private var progress = 0f

    // 最大进度
    private var maxProgress = 0

    // 开始进度位置
    private val startDirection: Int

    // 内容样式
    private val contentStyle: Int

    @Synchronized
    fun getProgress(): Float {
        return progress
    }

    @Synchronized
    fun getMaxProgress(): Int {
        return maxProgress
    }

    @Synchronized
    fun setMaxProgress(maxProgress: Int) {
        // Only negative values are rejected; a progress already set is left as it is, even if it
        // is now above the new maximum.
        require(maxProgress >= 0) { "maxProgress should not be less than 0" }
        this.maxProgress = maxProgress
    }

    private fun drawRectStyle(canvas: Canvas) {
        width
    }

    private fun drawPercentText(canvas: Canvas) {
        paint.color = textColor
        paint.textSize = textSize
        paint.strokeWidth = 0f
        progressText = getProgressText()
        // The text bounds are measured only to get the text width for horizontal centring.
        paint.getTextBounds(progressText, 0, progressText.length, textBounds)
        val fontMetrics = paint.fontMetricsInt
        // Centres the font's top-to-bottom box vertically. With height 200, top -30 and bottom 8:
        // (200 - 8 - 30) / 2 + 30 = 111, so the box spans 81 to 119 around the middle at 100.
        val baseline =
            (measuredHeight - fontMetrics.bottom + fontMetrics.top) / 2f - fontMetrics.top
        canvas.drawText(
            progressText,
            measuredWidth / 2f - textBounds.width() / 2f,
            baseline,
            paint
        )
    }

    private fun getProgressText(): String {
        // For example, progress 25 with maxProgress 80 gives 31.25, which toInt truncates to
        // "31%".
        val percent = (progress / maxProgress * 100).toInt()
        return "$percent%"
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2f
        val centerY = centerX

        //画背景
        paint.apply {
            color = backgroundColor
            style = Paint.Style.STROKE
            strokeWidth = this@CustomCircleProgressBar.strokeWidth
            isAntiAlias = true
        }
        // The background ring uses the same stroke settings as the arc; only the colour changes
        // for the next step.
        canvas.drawCircle(centerX, centerY, radius, paint)

        //画进度条
        paint.apply {
            color = progressColor
        }

        // The arc bounds match the background circle, so the arc is drawn exactly over it.
        arcBounds.apply {
            left = centerX - radius
            top = centerY - radius
            right = centerX + radius
            bottom = centerY + radius
        }
        // The sweep is progress/maxProgress of 360 degrees. For example, 30 of 120 sweeps 90
        // degrees clockwise from the start angle.
        canvas.drawArc(
            arcBounds,
            DirectionEnum.angleOf(startDirection),
            360 * (progress.toFloat() / maxProgress),
            false,
            paint
        )
        // contentStyle is the raw int from XML compared with enum ordinals, so the attribute
        // values must follow NOTHING=0, RECT=1, PERCENT_TXT=2. Any other value draws no content.
        when (contentStyle) {
            ContentStyle.NOTHING.ordinal -> {

            }
            ContentStyle.PERCENT_TXT.ordinal -> {
                drawPercentText(canvas)
            }
            ContentStyle.RECT.ordinal -> {
                drawRectStyle(canvas)
            }
        }
    }

    /**
     * Outside EXACTLY mode, each side is the diameter plus one stroke width, because half the
     * stroke sits outside the radius on each side. For example, radius 60 and stroke 10 give 130.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val width: Int = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            else -> (2 * radius + strokeWidth).toInt()
        }
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val height: Int = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            else -> (2 * radius + strokeWidth).toInt()
        }
        setMeasuredDimension(width, height)
    }

    /**
     * 设置进度
     */
    @Synchronized
    fun setProgress(currentProgress: Int) {
        // Values above maxProgress are clamped to it, so a value set here never sweeps more than a
        // full turn.
        require(currentProgress >= 0) { "progress should not be less than 0" }
        var targetProgress = currentProgress
        if (targetProgress > maxProgress) {
            targetProgress = maxProgress
        }
        progress = targetProgress.toFloat()
        postInvalidate()
    }

    /**
     * index is the value stored in the start_direction attribute. angle uses canvas degrees, where
     * 0 points right and angles grow clockwise, so 90 is the bottom and 270 is the top.
     */
    enum class DirectionEnum(private val index: Int, val angle: Float) {
        LEFT(0, 180f),
        TOP(1, 270f),
        RIGHT(2, 0f),
        BOTTOM(3, 90f);

        fun matchesIndex(index: Int): Boolean {
            return this.index == index
        }

        companion object {
            fun angleOf(index: Int): Float {
                return findByIndex(index).angle
            }

            private fun findByIndex(index: Int): DirectionEnum {
                for (dir in values()) {
                    if (dir.matchesIndex(index)) {
                        return dir
                    }
                }
                // An unknown index falls back to RIGHT, so the arc starts at 0 degrees.
                return RIGHT
            }
        }

    }

    enum class ContentStyle {
        NOTHING, RECT, PERCENT_TXT
    }

    init {
        val customAttr = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomCircleProgressBar,
            defStyleAttr,
            0
        )
        progressColor = customAttr.getColor(
            R.styleable.CustomCircleProgressBar_progress_color,
            ContextCompat.getColor(context, R.color.colorPrimary)
        )
        radius = customAttr.getDimension(
            R.styleable.CustomCircleProgressBar_radius,
            BirthdayUtils.dipToFloat(context, 60f)
        )
        backgroundColor = customAttr.getColor(
            R.styleable.CustomCircleProgressBar_background_color,
            ContextCompat.getColor(context, R.color.lightGray)
        )
        textColor = customAttr.getColor(
            R.styleable.CustomCircleProgressBar_text_color,
            ContextCompat.getColor(context, R.color.colorPrimary)
        )
        textSize = customAttr.getDimension(
            R.styleable.CustomCircleProgressBar_text_size,
            BirthdayUtils.dipToFloat(context, 14f)
        )
        strokeWidth = customAttr.getDimension(
            R.styleable.CustomCircleProgressBar_stroke_width,
            BirthdayUtils.dipToFloat(context, 10f)
        )

        // The XML progress is read as a float and, unlike in setProgress, is not clamped here.
        progress = customAttr.getFloat(R.styleable.CustomCircleProgressBar_progress, 0.0f)
        maxProgress = customAttr.getInt(R.styleable.CustomCircleProgressBar_max_progress, 100)
        // The default, BOTTOM.ordinal, is 3, which equals BOTTOM's index, so the default start is
        // 90 degrees.
        startDirection =
            customAttr.getInt(R.styleable.CustomCircleProgressBar_start_direction, DirectionEnum.BOTTOM.ordinal)
        contentStyle = customAttr.getInt(R.styleable.CustomCircleProgressBar_content_style, ContentStyle.NOTHING.ordinal)
        // Returns the TypedArray for reuse; this must come after every read from it.
        customAttr.recycle()
    }
}

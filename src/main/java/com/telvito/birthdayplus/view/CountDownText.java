/*
 * Draws a rounded rectangle behind its text: a fill, transparent by default, and a red stroke
 * border, both covering the view's whole measured size. Each setter changes one paint and posts a
 * redraw, so colors and width can change after layout.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.telvito.birthdayplus.R;

public class CountDownText extends TextView {
    private Paint borderPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private int borderWidth = 3;
    private int cornerRadius = 15;


    /**
     * This constructor reads no attributes, so the corner radius stays at 15 px.
     */
    public CountDownText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    public CountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.countdownText);
        // The dimension is truncated to whole pixels and defaults to 15.
        cornerRadius = (int) attributes.getDimension(R.styleable.countdownText_countdownText_cornerRadius, 15);
        attributes.recycle();
        initPaints();
    }

    public void initPaints() {
        borderPaint.setColor(getResources().getColor(R.color.red));
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A stroke is centred on the rectangle's edge, so half of borderWidth falls outside the
        // view and is clipped. The fill is drawn first so the border sits on top, and super draws
        // the text last.
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
        super.onDraw(canvas);
    }

    public void setBGBackgroundColor(@ColorInt int color) {
        // A value of -1 counts as no change and keeps the current fill color.
        if (color==-1){
            return;
        }
        if (backgroundPaint == null) {
            return;
        }
        backgroundPaint.setColor(color);
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    public void setBorderColor(@ColorInt int color) {
        if (color==-1){
            return;
        }
        if (borderPaint == null) {
            return;
        }
        borderPaint.setColor(color);
        postInvalidate();
    }

    /**
     * Width is in pixels, as Paint takes it, and the stored value is kept even when no redraw is
     * posted.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        if (borderPaint == null) {
            return;
        }
        borderPaint.setStrokeWidth(borderWidth);
        postInvalidate();
    }
}

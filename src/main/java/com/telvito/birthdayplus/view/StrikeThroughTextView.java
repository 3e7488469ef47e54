/*
 * A text view that draws a two-pixel anti-aliased line across its full width after the normal
 * text. Its paint is built once from the constructor through init, and each onDraw draws the text
 * and then the line.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrikeThroughTextView extends TextView {
    Paint paint;
    private int strikeOffset = 4;

    public StrikeThroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        initPaint();
    }

    public void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#ff3600"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first so the line lands on top of it.
        super.onDraw(canvas);
        drawStrike(canvas);
    }

    public void drawStrike(Canvas canvas) {
        // The line sits strikeOffset pixels below the vertical middle, e.g. a 40px-tall view gives
        // y = 20 + 4 = 24.
        canvas.drawLine(0, this.getMeasuredHeight() / 2 + strikeOffset, this.getMeasuredWidth(), this.getMeasuredHeight() / 2 + strikeOffset, paint);
    }

}

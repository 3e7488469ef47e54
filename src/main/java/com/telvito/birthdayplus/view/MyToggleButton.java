/*
 * Paints a ToggleButton's own track and knob. It draws a full-size rounded rectangle colored by
 * the checked state, then a white knob covering two fifths of the width on one side. The button
 * text is shifted a fifth of the width toward the other side.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class MyToggleButton extends ToggleButton {

    private int cornerRadius = 2;
    private int inset = 2;
    private Paint backgroundPaint;
    private Paint knobPaint;

    public MyToggleButton(Context context) {
        super(context);
        initPaints();
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MyToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        knobPaint = new Paint();
        knobPaint.setColor(Color.WHITE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (isChecked()) {
            backgroundPaint.setColor(Color.parseColor("#55e07a"));
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, backgroundPaint);
            canvas.drawRoundRect(new RectF(inset, inset, getWidth() * 2 / 5, getHeight() - inset), cornerRadius, cornerRadius, knobPaint);
            // The shift recenters the text in the uncovered part: at width 100 the knob spans 2 to
            // 40 and the text center moves from 50 to 70, the middle of 40 to 100; the unchecked
            // branch mirrors this, moving it to 30.
            canvas.translate(getWidth() / 5, 0);
        } else {
            backgroundPaint.setColor(Color.RED);
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, backgroundPaint);
            canvas.drawRoundRect(new RectF(getWidth() * 3 / 5, inset, getWidth() - inset, getHeight() - inset), cornerRadius, cornerRadius, knobPaint);
            canvas.translate(-getWidth() / 5, 0);
        }
        super.onDraw(canvas);
    }

}

/*
 * Draws a span of text inside a rounded outline. getSize reserves the text width plus 50px. draw
 * strokes a 20dp-high, 25px-radius rectangle in the background colour, then fills the text in the
 * text colour 20px in from x.
 */
package com.telvito.birthdayplus.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.telvito.birthdayplus.utils.BirthdayUtils;

public class OutlinedBadgeSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;

    public OutlinedBadgeSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Uses the same 50px reserve as the filled badge, while the outline itself is the text
        // width plus 40px.
        return ((int) paint.measureText(text, start, end)) + 50;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The outline runs 10dp above and below the middle of the line, and the baseline sits 4dp
        // below that middle. For example, a line from 0 to 60px is centred at 30px.
        int centerY = (top + bottom) / 2;
        int badgeTop = centerY - BirthdayUtils.dipToPx(null, 10);
        int badgeBottom = BirthdayUtils.dipToPx(null, 10) + centerY;
        int baseline = centerY + BirthdayUtils.dipToPx(null, 4);
        paint.setColor(backgroundColor);
        // The stroke style is used for the outline only; the text is drawn filled and the shared
        // Paint's style is restored afterwards.
        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(new RectF(x, (float) badgeTop, x + ((int) paint.measureText(text, start, end)) + 40, (float) badgeBottom), 25.0f, 25.0f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + 20, baseline, paint);
        // Only the style is put back, so the paint's colour is left as the text colour.
        paint.setStyle(oldStyle);
    }

    public void setHighlighted(boolean highlighted) {
    }
}

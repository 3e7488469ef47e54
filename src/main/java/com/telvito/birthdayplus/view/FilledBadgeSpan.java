/*
 * Draws a span of text as a filled rounded badge. getSize reserves the text width plus 50px, and
 * draw paints a 15px-radius rectangle in the background colour, then the text in the text colour
 * on top of it.
 */
package com.telvito.birthdayplus.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.telvito.birthdayplus.utils.BirthdayUtils;

public class FilledBadgeSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;

    public FilledBadgeSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves 50px beyond the text width, while the badge drawn is only 40px wider than the
        // text. For example, 60px of text takes 110px of line, holding a 100px badge with 10px
        // left after it.
        return ((int) paint.measureText(text, start, end)) + 50;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The badge is centred on the middle of the line, 12dp above and below, and the text
        // baseline sits 4dp below that centre.
        int centerY = (top + bottom) / 2;
        int badgeTop = centerY - BirthdayUtils.dipToPx(null, 12);
        int badgeBottom = BirthdayUtils.dipToPx(null, 12) + centerY;
        int baseline = centerY + BirthdayUtils.dipToPx(null, 4);
        paint.setColor(this.backgroundColor);
        // The badge starts at x and is 40px wider than the text, so text drawn at x + 20 has 20px
        // of badge on each side.
        canvas.drawRoundRect(new RectF(x, (float) badgeTop, x + ((int) paint.measureText(text, start, end)) + 40, (float) badgeBottom), 15.0f, 15.0f, paint);
        paint.setColor(this.textColor);
        canvas.drawText(text, start, end, x + 20, baseline, paint);
    }

    public void setHighlighted(boolean highlighted) {
    }

}

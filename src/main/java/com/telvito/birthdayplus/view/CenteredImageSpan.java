/*
 * Draws a drawable inline with text so its vertical middle lines up with the middle of the font's
 * ascent-descent box. getSize stretches the line metrics to the drawable's height around that
 * middle, and draw places the drawable at the same middle.
 */
package com.telvito.birthdayplus.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        //复写draw，重新计算绘制的坐标，由于canvas的位置和mDrawable的bound是相对location的

        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Baseline y plus (ascent+descent)/2 is the middle of the font box, and going up half the
        // drawable height gives its top. With ascent -28, descent 8 and height 40: y + 8 - 18 - 20
        // = y - 30.
        int transy = y + fmPaint.descent - (fmPaint.descent - fmPaint.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transy);
        b.draw(canvas);
        canvas.restore();

    }

     @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The width is the drawable's right edge plus a 20 px trailing gap.
        return rect.right + 20;
    }

}

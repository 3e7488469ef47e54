/*
 * Draws a wheel whose cells show adapter text centered in each cell, colored by highlight and
 * faded by the given alpha. Two divider lines framing the selection cell are drawn on top. Cell
 * count and height come from the SpacerAdapter and are passed to WheelDrawer along with the wheel
 * width.
 */
package com.telvito.birthdayplus.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class WheelTextDrawer extends WheelDrawer {

    private final Paint textPaint;
    private final Paint dividerPaint;
    private final int normalColor;
    private final int selectedColor;

    private final SpacerAdapter adapter;
    private final int dividerPadding;
    private final float textBaseline;

    WheelTextDrawer(SpacerAdapter adapter, int wheelWidth, int normalColor, int selectedColor,
                    float textSize, int dividerColor, int dividerPadding) {

        super(adapter.cellCount, adapter.height, wheelWidth);

        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.dividerPadding = dividerPadding;

        this.adapter = adapter;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // This is the midpoint of the font's top and bottom relative to the baseline. Subtracting
        // it from a cell's center puts the text's middle there: top -30 and bottom 8 give -11,
        // placing the baseline 11 px below center.
        textBaseline = (metrics.bottom + metrics.top) / 2;

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(dividerColor);
    }

    @Override
    void drawForeground(Canvas canvas, Rect bounds, boolean horizontal) {

        if (horizontal) {
            // The two lines sit dividerPadding apart around the middle. For example, a height of
            // 100 and padding of 40 put them 30 px in from each edge.
            float vPadding = (bounds.height() - dividerPadding) / 2.0F;
            float y0 = bounds.top + vPadding;
            canvas.drawLine(bounds.left, y0, bounds.right, y0, dividerPaint);
            float y1 = bounds.bottom - vPadding;
            canvas.drawLine(bounds.left, y1, bounds.right, y1, dividerPaint);
        } else {
            float hPadding = (bounds.width() - dividerPadding) / 2.0F;
            float x0 = bounds.left + hPadding;
            canvas.drawLine(x0, bounds.top, x0, bounds.bottom, dividerPaint);
            float x1 = bounds.right - hPadding;
            canvas.drawLine(x1, bounds.top, x1, bounds.bottom, dividerPaint);
        }
    }

    @Override
    void drawItem(Canvas canvas, Rect bounds, int position, int alpha, boolean isHighlight, boolean
            horizontal) {


        String text = adapter.getItemText(position);
        // Color is set first because setColor also resets the alpha.
        textPaint.setColor(isHighlight ? selectedColor : normalColor);
        textPaint.setAlpha(alpha);
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - textBaseline, textPaint);
    }
}

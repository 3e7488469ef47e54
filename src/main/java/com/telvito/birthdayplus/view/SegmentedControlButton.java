/*
 * RadioButton for a segmented control that draws a filled bar along its bottom edge, with a height
 * that depends on whether it is checked, and can upper-case its label. The bar colour, both
 * heights and the caps flag come from styled attributes read once in the constructor. onDraw
 * paints the bar over the normal button, and setTextCompat applies the caps rule to later text.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.telvito.birthdayplus.R;

public class SegmentedControlButton extends RadioButton {

    private Paint linePaint;
    private int lineHeightUnselected;
    private int lineHeightSelected;
    private boolean allCaps;

    public SegmentedControlButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.segmentedControlButtonStyle);
    }

    public SegmentedControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            // Values come from the layout attributes, then the default style attribute, then a
            // fixed fallback style. With null attrs nothing is read, so linePaint is never created
            // and allCaps stays false.
            final TypedArray lineAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentedControlButton,
                    defStyleAttr, 2131886854);
            allCaps = lineAttrs.getBoolean(R.styleable.SegmentedControlButton_segmentedControlButton_allCaps, false);
            // Re-applies the XML text now that allCaps is known.
            setTextCompat(getText());
            final int lineColor = lineAttrs.getColor(R.styleable.SegmentedControlButton_segmentedControlButton_lineColor, Color.TRANSPARENT);
            lineHeightUnselected = lineAttrs.getDimensionPixelSize(R.styleable.SegmentedControlButton_segmentedControlButton_lineHeightUnselected, 0);
            lineHeightSelected = lineAttrs.getDimensionPixelSize(R.styleable.SegmentedControlButton_segmentedControlButton_lineHeightSelected, 0);
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setStyle(Paint.Style.FILL);
            lineAttrs.recycle();
        }
    }

    public int getLineColor() {
        return linePaint.getColor();
    }

    public int getLineHeightUnselected() {
        return lineHeightUnselected;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Transparent is the default colour and means no bar.
        if (linePaint.getColor() == Color.TRANSPARENT) {
            return;
        }

        if (lineHeightSelected > 0 || lineHeightUnselected > 0) {
            final int height = isChecked() ? lineHeightSelected : lineHeightUnselected;
            if (height > 0) {
                // A 48 px tall button with a selected height of 6 gets a full-width bar from y 42
                // to 48.
                canvas.drawRect(new Rect(0, getHeight() - height, getWidth(), getHeight()), linePaint);
            }
        }

    }

    public void setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
    }

    public void setTextCompat(CharSequence text) {
        // Plain setText skips this rule; upper-casing uses the default locale.
        if (allCaps) setText(text.toString().toUpperCase()); else setText(text);
    }

}

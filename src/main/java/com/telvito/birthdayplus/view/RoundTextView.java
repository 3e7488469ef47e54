/*
 * Gives a text view a rounded, optionally bordered background made from one GradientDrawable. The
 * constructor reads the border width and colour, corner radius and fill colour from XML attributes
 * or a theme style, sets up the drawable and installs it as the background. The setters then
 * change that same drawable and keep the stored fields in step, so the getters report the current
 * values.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.telvito.birthdayplus.R;

public class RoundTextView extends AppCompatTextView {

    private int borderWidth;
    private int borderColor;
    private int bgColor;
    private float cornerRadius;
    private GradientDrawable gradientDrawable;

    /**
     * The shorter constructors delegate to the three-argument one, so every instance gets the
     * drawable background.
     */
    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing defStyleAttr lets a theme style supply the attributes.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundTextView, defStyleAttr, 0);
        if (ta != null) {
            // Defaults give a white background with square corners and no visible border.
            borderWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_roundTextView_borderWidth, 0);
            borderColor = ta.getColor(R.styleable.RoundTextView_roundTextView_borderColor, Color.BLACK);
            cornerRadius = ta.getDimension(R.styleable.RoundTextView_roundTextView_cornerRadius, 0);
            bgColor = ta.getColor(R.styleable.RoundTextView_roundTextView_bgColor, Color.WHITE);
            ta.recycle();
        }

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        // A border is drawn only for a positive width; with the default 0 the black border colour
        // is stored but unused until setRtvBorderWidth is called.
        if (borderWidth > 0) {
            gradientDrawable.setStroke(borderWidth, borderColor);
        }
        setBackground(gradientDrawable);
    }

    public int getRtvBgColor() {
        return bgColor;

    }

    public int getRtvBorderColor() {
        return borderColor;
    }

    public int getRtvBorderWidth() {
        return borderWidth;
    }

    public float getRtvRadius() {
        return cornerRadius;
    }

    //设置背景色
    public void setBackgroungColor(@ColorInt int color) {
        ((GradientDrawable) getBackground()).setColor(color);
        // Stored so getRtvBgColor matches the new colour; the cast before it only works while the
        // background is still a GradientDrawable, so after setBackground with another drawable
        // type it throws ClassCastException.
        bgColor = color;
    }

    public void setRtvBgColor(int color) {
        if (gradientDrawable != null) {
            gradientDrawable.setColor(color);
            setBackground(gradientDrawable);
        }
        bgColor = color;
    }

    public void setRtvBorderColor(int color) {
        if (gradientDrawable != null) {
            // Uses the stored borderWidth, so the new colour is applied at the current width.
            gradientDrawable.setStroke(borderWidth, color);
            setBackground(gradientDrawable);
        }
        borderColor = color;
    }

    public void setRtvBorderWidth(int width) {
        if (gradientDrawable != null) {
            // Keeps the stored border colour, so a width change never resets the colour.
            gradientDrawable.setStroke(width, borderColor);
            setBackground(gradientDrawable);
        }
        borderWidth = width;
    }

    public void setRtvRadius(float radius) {
        if (gradientDrawable != null) {
            gradientDrawable.setCornerRadius(radius);
            setBackground(gradientDrawable);
        }
        cornerRadius = radius;
    }
}

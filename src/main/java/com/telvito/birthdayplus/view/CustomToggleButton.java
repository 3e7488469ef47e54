/*
 * Paints a two-tone switch behind the toggle's text. A rounded background covers the whole view,
 * then a colored block fills the right side when checked or the left side when unchecked, and the
 * text shifts a quarter of the width toward that block. In slanted style the block is a narrower
 * rounded rectangle joined to a filled four-sided path with one slanted edge; otherwise it is a
 * plain half-width rounded rectangle. Colors and style come from XML attributes read in the
 * constructors.
 */
package com.telvito.birthdayplus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.telvito.birthdayplus.R;

@SuppressLint("DrawAllocation")
public class CustomToggleButton extends ToggleButton {
    private int checkedColor;
    private int uncheckedColor;
    private int backgroundColor;
    private int cornerRadius;
    private boolean slantedStyle = true;
    private Path checkedPath = null;
    private Path uncheckedPath = null;
    private Paint paint = new Paint();

    /**
     * This constructor reads no corner radius, so cornerRadius stays 0 and the corners are square.
     * Its default background color also differs from the one in the three-argument constructor.
     */
    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomToggleButton);
        backgroundColor = a.getColor(R.styleable.CustomToggleButton_customToggleButton_backgroundColor, 0x33000000);
        checkedColor = a.getColor(R.styleable.CustomToggleButton_customToggleButton_checkedColor, 0xff999999);
        uncheckedColor = a.getColor(R.styleable.CustomToggleButton_customToggleButton_uncheckedColor, 0xff555555);
        slantedStyle=a.getBoolean(R.styleable.CustomToggleButton_customToggleButton_slantedStyle,true);
        a.recycle();
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomToggleButton, defStyleAttr, 0);
        backgroundColor = a.getColor(R.styleable.CustomToggleButton_customToggleButton_backgroundColor, 0x44000000);
        checkedColor = a.getColor(R.styleable.CustomToggleButton_customToggleButton_checkedColor, 0xff999999);
        uncheckedColor = a.getColor(R.styleable.CustomToggleButton_customToggleButton_uncheckedColor, 0xff555555);
        cornerRadius = a.getDimensionPixelSize(R.styleable.CustomToggleButton_customToggleButton_cornerRadius, 2);
        slantedStyle=a.getBoolean(R.styleable.CustomToggleButton_customToggleButton_slantedStyle,true);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());//矩形
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        if (isChecked()) {
            paint.setColor(checkedColor);
            if (!slantedStyle){
                RectF rectF1=new RectF(getWidth()/2,0,getWidth(),getHeight());
                canvas.drawRoundRect(rectF1,cornerRadius,cornerRadius,paint);
            }else{
                // For a 200 by 40 view, the block spans x 125 to 200 and the path runs through
                // (80,0), (150,0), (150,40) and (100,40). Its left edge slants, and it overlaps
                // the block up to x 150.
                RectF rectF1=new RectF(getWidth()*5/8,0,getWidth(),getHeight());
                canvas.drawRoundRect(rectF1,cornerRadius,cornerRadius,paint);
                // The path is built once, from the size at the first checked draw, and then
                // reused, so a later change of size keeps the old shape.
                if (checkedPath==null){
                    checkedPath=new Path();
                    checkedPath.moveTo(getWidth()/2-getHeight()/2,0);
                    checkedPath.lineTo(getWidth()*3/4,0);
                    checkedPath.lineTo(getWidth()*3/4,getHeight());
                    checkedPath.lineTo(getWidth()/2,getHeight());
                    checkedPath.lineTo(getWidth()/2-getHeight()/2,0);
                    checkedPath.close();
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(checkedPath,paint);
            }
            // The shift moves the text that super.onDraw draws next, for example 50 px to the
            // right in a 200 px wide view.
            canvas.translate(getWidth() / 4, 0);
        } else {
            paint.setColor(uncheckedColor);
            if (!slantedStyle){
                RectF rectF1=new RectF(0,0,getWidth()/2,getHeight());
                canvas.drawRoundRect(rectF1,cornerRadius,cornerRadius,paint);
            }else{
                // Mirrors the checked case. For a 200 by 40 view, the block spans x 0 to 75 and
                // the path runs through (50,0), (50,40), (120,40) and (100,0), slanting on its
                // right edge.
                RectF rectF1=new RectF(0,0,getWidth()*3/8,getHeight());//矩形
                canvas.drawRoundRect(rectF1,cornerRadius,cornerRadius,paint);
                if (uncheckedPath==null){
                    uncheckedPath=new Path();
                    uncheckedPath.moveTo(getWidth()*1/4,0);
                    uncheckedPath.lineTo(getWidth()*1/4,getHeight());
                    uncheckedPath.lineTo(getWidth()/2+getHeight()/2,getHeight());
                    uncheckedPath.lineTo(getWidth()/2,0);
                    uncheckedPath.lineTo(getWidth()*1/4,0);
                    uncheckedPath.close();
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(uncheckedPath,paint);
            }
            // Shifts the text left by the same quarter of the width.
            canvas.translate(-getWidth() / 4, 0);
        }

        super.onDraw(canvas);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }
}

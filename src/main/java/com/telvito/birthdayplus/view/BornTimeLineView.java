package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a vertical line from the top down to a filled circle centred in the view, both in #d9d9d9
 * by default.
 */
public class BornTimeLineView extends View {

    private Paint circlePaint;
    private int width = 10;
    private int height;
    private int radius = 10;

    private int lineOffset = 0;



    private Paint linePaint;

    public BornTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();

    }

    public void drawCircle(Canvas canvas) {
        canvas.drawCircle(width / 2, height / 2, radius, circlePaint);
    }

    public void drawLine(Canvas canvas) {

        // The line stops radius+lineOffset above the centre, which is the circle's top edge while
        // lineOffset is 0.
        canvas.drawLine(width / 2, 0, width / 2, height / 2 - radius - lineOffset, linePaint);
    }

    public void initPaints() {

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#d9d9d9"));
        linePaint.setStrokeWidth(2);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.parseColor("#d9d9d9"));
        circlePaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawCircle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        // Every measure pass resets radius to half the width, replacing any value from
        // setCircleRadius.
        radius = width/2;
    }



    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setLineWidth(int width) {
        linePaint.setStrokeWidth(width);
        invalidate();
    }

}

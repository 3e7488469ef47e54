/*
 * Draws a horizontally scrollable line chart of DataPoint values: one column per item, a label
 * under each, a dot at each value joined by lines, and the value text above each dot. setData
 * stores the list, sizes the columns and, through initPaints, recomputes maxValue and resets the
 * scroll. onMeasure records the view size and sizes the columns again. A value's y is a linear
 * mapping from 0 at getBottomCoord up to maxValue at getTopYCoord. Dragging scrolls between the
 * content edges while a connected ViewPager is told not to take the gesture.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.forum.DataPoint;

public class FormView extends View {
    private Paint circlePaint;
    private Paint valuePaint;
    private Paint labelPaint;
    private Paint axisPaint;
    private ArrayList<DataPoint> items = new ArrayList<>();

    private int columnWidth;
    private int topPadding = 25;
    private int bottomPadding = 5;
    private int leftPadding = 20;
    private int viewWidth;
    private int viewHeight;
    /**
     * Largest item value and never below 0; points whose value reaches it get the first of the two
     * colors in drawPoints and drawValues.
     */
    private float maxValue;
    private int pointRadius = 12;
    private int valueTextSize = 30;

    public FormView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints();
    }

    private float lastTouchX;
    private Scroller scroller;
    private ViewPager viewPager;
    /**
     * Running sum of the scrollBy steps taken by dragging, checked against the left and right
     * content edges; initPaints resets it to 0.
     */
    private int scrollOffset;

    /**
     * 画底部标签
     */
    public void drawLabels(Canvas canvas) {
        int h = (int) (labelPaint.descent() - labelPaint.ascent());
        for (int i = 0; i < items.size(); i++) {
            String label = items.get(i).getLabel();

            int xPos = indexToX(i);
            // The baseline sits one text height above the bottom edge, and labelPaint centers the
            // text on the column's x.
            int yPos = (getHeight() - h);

            canvas.drawText(label, xPos, yPos, labelPaint);
        }
    }

    /**
     * 画连接线
     */
    public void drawLines(Canvas canvas) {
        DataPoint lastPoint = null;
        for (int i = 0; i < items.size(); i++) {
            DataPoint currentPoint = items.get(i);
            if (lastPoint != null) {
                int lastX = indexToX(i - 1);
                float lastY = valueToY(i - 1, (float) lastPoint.getValue(), maxValue);

                int yPos = indexToX(i);
                float value = valueToY(i, (float) currentPoint.getValue(), maxValue);
                canvas.drawLine(lastX, lastY, yPos, value, axisPaint);
            }
            lastPoint = currentPoint;
        }

    }

    /**
     * 画出数值
     */
    public void drawValues(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            DataPoint currentPoint = items.get(i);
            if ((float) currentPoint.getValue() >= maxValue)
                valuePaint.setColor(Color.parseColor("#F42D1E"));
            else
                valuePaint.setColor(Color.parseColor("#108BE3"));
            int xPos = indexToX(i);
            // The value text sits two point radii above the dot.
            canvas.drawText(currentPoint.getValueText(), xPos, valueToY(1, (float) currentPoint.getValue(), maxValue) - pointRadius * 2, valuePaint);
        }
    }

    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int startX = getScrollX();
            int startY = getScrollY();

            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();

            scrollTo(newX, newY + 10);
            postInvalidate();
        }
    }

    /**
     * 画坐标点
     */
    public void drawPoints(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            DataPoint currentPoint = items.get(i);
            if ((float) currentPoint.getValue() >= maxValue)
                circlePaint.setColor(Color.parseColor("#F42D1E"));
            else
                circlePaint.setColor(Color.parseColor("#108BE3"));
            int xPos = indexToX(i);
            float value = valueToY(i, (float) currentPoint.getValue(), maxValue);
            canvas.drawCircle(xPos, value, pointRadius, circlePaint);
        }
    }

    /**
     * Every event goes straight to onTouchEvent after the pager is told not to intercept, so
     * horizontal drags move the chart instead of changing pages.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewPager != null)
            viewPager.requestDisallowInterceptTouchEvent(true);
        return onTouchEvent(ev);
    }

    /**
     * maxValue is recomputed from the current items, starting from zero.
     */
    public void updateMaxValue() {
        maxValue = 0;
        for (DataPoint currentPoint : items) {
            float value = (float) currentPoint.getValue();
            if (value > maxValue)
                maxValue = value;
        }
    }

    public float valueToY(int pos, float val, float maxV) {
        // With no positive maximum every point is placed on the bottom.
        if (maxV == 0) {
            return getBottomCoord();
        }
        // Example: bottom 500, top 100, max 10 and value 5 give 500 - 400 * 5 / 10 = 300.
        return getBottomCoord() - (getBottomCoord() - getTopYCoord()) * val / maxV;
    }

    public int indexToX(int pos) {
        // Points sit mid-column: with leftPadding 20, columnWidth 225 and pos 2, x = 20 + 450 +
        // 112 = 582.
        return leftPadding + (columnWidth * pos) + (columnWidth / 2);
    }

    public int getBottomCoord() {
        int h = (int) (labelPaint.descent() - labelPaint.ascent());
        // Leaves room below the plot for one label height, the padding and three point radii.
        return viewHeight - bottomPadding - h - pointRadius * 3;
    }

    public void getColumnWidth() {
        // An empty list leaves columnWidth unchanged and avoids dividing by zero. With more than
        // four items a column is 90% of the width over 4, so 1000 px gives 225 and the content
        // runs past the view. Otherwise the items share the width evenly, so 3 items in 900 px
        // give 300.
        if (items != null && items.size() != 0) {
            if (items.size() > 4) {
                columnWidth = (int) (viewWidth * 0.9 / 4);
            } else {
                columnWidth = viewWidth / items.size();
            }
        }
    }

    public int getTopYCoord() {
        int h = (int) (valuePaint.descent() - valuePaint.ascent());
        // Leaves room above the plot for one value text height and one point radius.
        return topPadding + h + pointRadius;
    }

    public void initPaints() {
        scrollOffset = 0;
        scroller = new Scroller(getContext());
        setFocusable(true);
        // maxValue is recomputed only here, which is why setData calls initPaints after swapping
        // the list.
        updateMaxValue();

        axisPaint = new Paint();
        axisPaint.setColor(Color.parseColor("#e8e8e8"));
        axisPaint.setStrokeWidth(5);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(pointRadius);
        circlePaint.setColor(Color.RED);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(30);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(Color.BLUE);
    }

    /**
     * Draw the views here on canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas);
        drawLines(canvas);
        drawPoints(canvas);
        drawValues(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        getColumnWidth();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A down event touching a screen edge is refused, so the rest of that gesture is not
        // delivered here.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0))
            return false;
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaX means the finger moved left and the content scrolls right.
                // lastTouchX is updated before the edge checks so a blocked move does not pile up.
                int deltaX = (int) (lastTouchX - x);
                lastTouchX = x;
                if (scrollOffset <= 0 && deltaX < 0) {
                    return false;
                }

                // The content is items * columnWidth plus both paddings wide, so 8 * 225 + 40 =
                // 1840 in a 1000 px view stops at 840.
                if ((scrollOffset >= (items.size() * columnWidth + leftPadding * 2) - viewWidth) && deltaX > 0) {
                    return false;
                }

                scrollOffset += deltaX;
                scrollBy(deltaX, 0);

                return true;
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;
        }
        return true;
    }

    public boolean performClick() {
        return super.performClick();
    }

    public void setData(ArrayList<DataPoint> data) {
        // A null list is ignored and the old data stays. The given list is kept by reference, so
        // maxValue and columnWidth reflect it only as of this call.
        if (data != null) {
            this.items = data;
            getColumnWidth();
            initPaints();
            scrollTo(0, 0);
            invalidate();
            postInvalidate();
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // A null pager leaves any earlier one in place.
        if (viewPager != null)
            this.viewPager = viewPager;
    }
}

/*
 * Draws a TextView over two circles in color: an outline ring inset by the stroke width, and a
 * filled disc whose size comes from radius. select and deselect record the selection and send a
 * state message to GiftTextViewHandler, first dropping any queued message of the other state.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class GiftTextView extends TextView {

    int strokeWidth = 4;
    float radius = 0;
    Paint fillPaint;
    Paint strokePaint;
    float viewWidth;
    private float viewHeight;
    int color;
    int stateOff = 0, stateOn = 1;
    private int pendingState = 0;
    private boolean selected = false;
    int margin = 10;

    Handler handler = new GiftTextViewHandler(this);

    public GiftTextView(Context context) {
        super(context);
        initPaints();
    }

    public GiftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    /**
     * The paints take color when they are created, so setRingColor rebuilds them; when called from
     * the constructors, color is still 0.
     */
    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(color);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);


    }

    final void dispatchState() {
        handler.sendEmptyMessage(pendingState);
    }


    public final void select() {
        selected = true;
        // Dropping queued stateOn messages keeps an earlier deselect from being delivered after
        // this select.
        handler.removeMessages(stateOn);
        pendingState = stateOff;
        dispatchState();
    }

    public final void setRingColor(int color) {
        this.color = color;
        setTextColor(color);
        initPaints();
        postInvalidate();
    }

    public final void deselect() {
        selected = false;
        handler.removeMessages(stateOff);
        pendingState = stateOn;
        dispatchState();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (viewWidth != 0 && viewHeight != 0) {
            // The ring radius leaves room for the stroke: a 100 px wide view with strokeWidth 4
            // gives radius 46. The ring is skipped until both sizes are known.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth - strokeWidth * 2) / 2, strokePaint);
        }


        // radius starts at 0, so the disc draws nothing until radius is changed.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, fillPaint);
        super.onDraw(canvas);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        postInvalidate();
    }


    /**
     * Only records the height used by onDraw; super is not called, so TextView's own height
     * setting is bypassed.
     */
    @Override
    public void setHeight(int height) {
        viewHeight = height;
    }

    @Override
    public void setWidth(int width) {
        viewWidth = width;
    }

}

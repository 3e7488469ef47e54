/*
 * Draws a circular progress indicator: an outline ring, a filled pie slice sweeping `progress`
 * degrees from the 3 o'clock position, an inner disc in the same colour, and a percentage label.
 * The disc covers the middle of the slice, so the progress shows as a band between the two
 * circles. onMeasure caches the size that every draw helper reads. startAnimation starts a
 * background thread that polls the volatile `alive` flag until setAlive(false).
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DownloadView extends View {

    private String colorHex = "#e5e5e5";
    private int ringWidth = 5;
    private int progress = 0;
    /**
     * Inset of the arc's bounding box. Example: a 200 px wide view gives an arc radius of 89, a
     * ring radius of 95 and a disc radius of 80, so a 9 px band of progress is visible.
     */
    private int padding = ringWidth + 6;
    private Paint ringPaint, arcPaint, innerPaint, textPaint;
    /**
     * Written on the calling thread and read by AliveWatcher, hence volatile.
     */
    private volatile boolean alive;

    /**
     * Set in onMeasure. Every radius is derived from the width alone.
     */
    int measuredWidth, measuredHeight;

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public void drawRing(Canvas canvas) {
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, measuredWidth / 2 - ringWidth, ringPaint);
    }

    public void drawInnerCircle(Canvas canvas) {
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, measuredWidth / 2 - ringWidth - 15, innerPaint);
    }

    public void drawProgressText(Canvas canvas) {
        // Shifts the label left of centre by a fixed 20 px.
        int xPos = (measuredWidth / 2 - 20);
        int yPos = (int) ((measuredWidth / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
        // progress runs from 0 to 365, the scale AppRecommendActivity sets; integer division,
        // e.g. 180 * 100 / 365 = 49%.
        canvas.drawText(((progress * 100 / 365) + "%"), xPos, yPos, textPaint);
    }

    public void drawProgressArc(Canvas canvas) {
        RectF rectF = new RectF(padding, padding, measuredWidth - padding, measuredHeight - padding);
        // progress is used directly as the sweep in degrees, and the slice is filled to the
        // centre.
        canvas.drawArc(rectF, 0, progress, true, arcPaint);
    }

    public void initPaints() {
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor(colorHex));
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(3);

        arcPaint = new Paint();
        arcPaint.setColor(Color.parseColor(colorHex));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL);

        innerPaint = new Paint();
        innerPaint.setColor(Color.parseColor(colorHex));
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(24);
    }

    public void startAnimation() {
        setAlive(true);
        AliveWatcher watcher = new AliveWatcher();
        watcher.start();
    }

    class AliveWatcher extends Thread {
        @Override
        public void run() {
            super.run();
            // isAlive() is Thread's own method here, so the loop ends only when setAlive(false)
            // clears the flag. It checks every 100 ms, and an interrupt is printed and the loop
            // keeps going.
            while (isAlive() && alive) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas);
        drawProgressArc(canvas);
        drawInnerCircle(canvas);
        drawProgressText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    /**
     * Does not request a redraw, so the new value appears only on the next onDraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }


}

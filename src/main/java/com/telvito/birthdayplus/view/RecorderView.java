/*
 * Draws a translucent background disc, a white ring that keeps expanding and fading, and a bitmap
 * icon, all centred in the view. A worker thread started from the constructor advances the ring
 * every 100 ms and calls postInvalidate, and onDraw paints the three layers. The thread loops only
 * while running is true and it is still the thread stored in waveThread: detaching clears both,
 * and attaching starts a fresh thread. The ring's limits come from the measured width and the icon
 * size, and the disc has radius 0 until setBgRadius is called.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RecorderView extends View {
    private Paint bgPaint;
    private Paint wavePaint;
    Bitmap icon;
    private int baseRadius;
    private int viewWidth;
    private int viewHeight;
    private int bgRadius;
    private int waveRadius;
    private int waveAlpha;
    private int maxWaveRadius;
    private int minWaveRadius;
    /**
     * Starts true because initPaints already launches a thread in the constructor, so the first
     * onAttachedToWindow doesn't start a second one.
     */
    private boolean running = true;
    /**
     * Volatile so the worker sees onDetachedFromWindow set this to null; each thread compares
     * itself with this value to decide whether to keep looping.
     */
    private volatile Thread waveThread;

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 68 is the ring's starting radius; initPaints then replaces minWaveRadius with half the
        // icon width, which the ring returns to after each wrap.
        minWaveRadius = 68;
        waveRadius = minWaveRadius;
        waveAlpha = 150;
        initPaints();
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY and AT_MOST both take the full spec size, so wrap_content fills the space
        // offered; UNSPECIFIED gives 0.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = 0;
        }
        viewHeight = result;
        return result;
    }

    public void drawBackground(Canvas canvas) {
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, bgRadius, bgPaint);
    }

    public void drawIcon(Canvas canvas) {
        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();
        // The offsets centre the bitmap: a 300 px view and a 100 px icon put it at 100.
        canvas.drawBitmap(icon, (viewWidth - iconWidth) / 2, (viewHeight - iconHeight) / 2, new Paint());
    }

    public void drawWave(Canvas canvas) {
        wavePaint.setAlpha(waveAlpha);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, waveRadius, wavePaint);

    }

    public void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(Color.GRAY);
        bgPaint.setAlpha(100);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        wavePaint = new Paint();
        wavePaint.setColor(Color.WHITE);
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.STROKE);
        icon = BitmapFactory.decodeResource(getResources(), 2131231737);
        minWaveRadius = icon.getWidth() / 2;
        // Half the icon width plus 20 px, the radius that setBgRadius adds its argument to.
        baseRadius = icon.getWidth() / 2 + 20;
        startWaveThread();
    }

    public int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = 0;
        }
        viewWidth = result;
        // maxWaveRadius is 0 until the first measure, so ticks before then send the ring straight
        // back to minWaveRadius.
        maxWaveRadius = viewWidth / 2;
        return result;
    }

    public void startWaveThread() {

        Thread sendWave = new Thread() {
            @Override
            public void run() {
                while (running && waveThread == this) {

                    try {
                        Thread.sleep(100);
                        // Each tick grows the ring by 4 px and lowers alpha by 5. From 150, alpha
                        // reaches 0 after 30 ticks (3 s) and stays there until the radius passes
                        // maxWaveRadius and both are reset.
                        waveRadius = waveRadius + 4;
                        waveAlpha = waveAlpha - 5;
                        if (waveAlpha < 0) {
                            waveAlpha = 0;
                        }
                        if (waveRadius > maxWaveRadius) {
                            waveRadius = minWaveRadius;
                            waveAlpha = 150;
                        }
                        // postInvalidate is used because this loop runs off the UI thread.
                        postInvalidate();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        waveThread = sendWave;
        sendWave.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a new ring thread only after a detach has stopped the previous one.
        if (!running) {
            running = true;
            startWaveThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        // Clearing this stops the old loop even if a later attach sets running back to true before
        // the old thread wakes.
        waveThread = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is drawn last so it sits above the disc and the ring.
        drawBackground(canvas);
        drawWave(canvas);
        drawIcon(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setBgPaintColor(int color) {
        bgPaint.setColor(color);
        bgPaint.setAlpha(100);
    }

    public void setBgRadius(int bgRadius) {
        // The argument is added to baseRadius: with a 100 px icon, setBgRadius(10) gives a disc of
        // radius 50 + 20 + 10 = 80.
        this.bgRadius = baseRadius + bgRadius;
    }

    public void setWavePaintColor(int color) {
        wavePaint.setColor(color);
    }

}

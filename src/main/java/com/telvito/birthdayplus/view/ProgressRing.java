/*
 * Draws a ring-shaped progress arc as many one-degree stroke segments, coloured along a gradient,
 * over a track whose colour also varies along its length. The colours, stroke width, angles,
 * starting progress and animation flag come from XML attributes read once in the constructor.
 * onMeasure must run before drawing, because it builds the bounds that every arc is drawn into.
 * When animation is on, each onDraw moves the drawn value one percent toward the target and
 * schedules another frame, telling the listener at each step. When it is off, the ring jumps
 * straight to the target.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.telvito.birthdayplus.R;

public class ProgressRing extends View {
    private Paint trackPaint = new Paint(
            Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint progressPaint = new Paint(
            Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * Percentage actually drawn. It trails progress while animating and is raised by one per frame
     * until the two match.
     */
    private int displayedProgress = 0;

    private float strokeWidth;
    private int progressStartColor;
    private int progressEndColor;
    private int trackStartColor;
    private int trackEndColor;
    private int defaultColor;
    private boolean animate;

    /**
     * Target percentage, meant to be in 0–100. The arc length is derived from it through
     * angleScale.
     */
    private int progress;

    /**
     * Arc start and sweep in degrees. 0 is on the right middle, 90 on the
     * bottom middle.
     */
    private int startAngle, sweepAngle;
    /**
     * Degrees of arc per percent. With the default 240° sweep it is 2.4, so 50% covers 120°.
     */
    private float angleScale;
    /**
     * Null until the first onMeasure. It is inset by half the stroke and the padding.
     */
    private RectF arcBounds;
    private int viewWidth, viewHeight;
    private ProgressListener progressListener;

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public ProgressRing(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressRing);

        // An unset end colour falls back to the start colour, giving a solid arc. Unset track
        // colours fall back to defaultColor.
        progressStartColor = typedArray.getColor(R.styleable.ProgressRing_progressRingStartColor, 0xffffff00);
        progressEndColor = typedArray.getColor(R.styleable.ProgressRing_progressRingProgressEndColor, progressStartColor);

        defaultColor = typedArray.getColor(R.styleable.ProgressRing_progressRingDefaultColor, 0xffcccccc);

        trackStartColor = typedArray.getColor(R.styleable.ProgressRing_progressRingTrackStartColor, defaultColor);
        trackEndColor = typedArray.getColor(R.styleable.ProgressRing_progressRingTrackEndColor, defaultColor);
        progress = typedArray.getInt(R.styleable.ProgressRing_progressRingProgress, 0);
        // The default is 8 pixels, since getDimension takes its default in pixels, not dp.
        strokeWidth = typedArray.getDimension(R.styleable.ProgressRing_progressRingWidth, 8);
        // With the defaults, the arc runs clockwise from 150° to 390° (30°). This leaves a 120°
        // gap centred on the bottom.
        startAngle = typedArray.getInt(R.styleable.ProgressRing_progressRingStartAngle, 150);
        sweepAngle = typedArray.getInt(R.styleable.ProgressRing_progressRingAngle, 240);
        animate = typedArray.getBoolean(R.styleable.ProgressRing_progressRingAnimate, true);
        typedArray.recycle();

        angleScale = (float) ((double) sweepAngle / 100);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    private void drawTrack(Canvas canvas) {
        float start = 0;
        // Integer division: a sweep of 240 gives 120, and an odd sweep of 241 also gives 120.
        float middle = sweepAngle / 2;
        int currentAngle = (int) (displayedProgress * angleScale);

        // Paints the unfilled part from the far end back down to just past the progress angle. The
        // lowest track segment therefore sits right after the last progress segment.
        for (int i = sweepAngle; i > currentAngle; i--) {
            // Beyond the midpoint the colour runs from trackStartColor toward trackEndColor;
            // before it, from trackStartColor toward defaultColor. With sweep 240, i = 180 gives
            // ratio 0.5 toward the end colour, and i = 60 gives 0.5 toward defaultColor.
            if (i - middle > start) {
                trackPaint.setColor(blendColor((i - middle) / middle,
                        trackStartColor, trackEndColor));
            } else {
                trackPaint.setColor(blendColor((middle - i) / middle,
                        trackStartColor,defaultColor));
            }
            canvas.drawArc(arcBounds, startAngle + i, 1f, false, trackPaint);
        }
    }

    private void drawProgress(Canvas canvas) {
        int currentAngle = (int) (displayedProgress * angleScale);

        // Paints one-degree segments from the start angle up to and including currentAngle. Each
        // segment is blended by its fraction of currentAngle, so the end colour always lands on
        // the tip whatever the progress.
        for (int i = 0; i <= currentAngle; i++) {
            progressPaint.setColor(blendColor((float) i / (currentAngle), progressStartColor, progressEndColor));
            canvas.drawArc(arcBounds, startAngle + i, 1f, false, progressPaint);
        }
    }

    public int blendColor(float ratio, int startColor, int endColor) {
        // Only values above 1 are clamped, and no lower bound is applied.
        if (ratio > 1f) {
            ratio = 1f;
        }
        int a1 = Color.alpha(startColor);
        int r1 = Color.red(startColor);
        int g1 = Color.green(startColor);
        int b1 = Color.blue(startColor);
        int a2 = Color.alpha(endColor);
        int r2 = Color.red(endColor);
        int g2 = Color.green(endColor);
        int b2 = Color.blue(endColor);

        // Each channel is interpolated linearly and truncated. For example, red 0 to 200 at ratio
        // 0.5 gives 100.
        int a = (int) (a1 + (a2 - a1) * ratio);
        int r = (int) (r1 + (r2 - r1) * ratio);
        int g = (int) (g1 + (g2 - g1) * ratio);
        int b = (int) (b1 + (b2 - b1) * ratio);

        return Color.argb(a, r, g, b);
    }

    /**
     * Nothing is invalidated here, so the ring looks unchanged until something else triggers a
     * draw.
     */
    public void reset() {
        progress = 0;
        displayedProgress = 0;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without animation, the drawn value snaps to the target before painting.
        if (!animate) {
            displayedProgress = progress;
        }
        drawTrack(canvas);
        drawProgress(canvas);

        // Steps one percent per frame. postInvalidate queues the next frame until the target is
        // reached, so going from 0 to 100 takes 100 draws.
        if (displayedProgress < progress) {
            displayedProgress++;
            postInvalidate();
            if (progressListener != null) {
                progressListener.onProgress(displayedProgress);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Bounds are rebuilt on every measure so they follow size changes. Insetting by
        // half the stroke keeps the stroke inside the padding, e.g. width 200, stroke 8, no
        // padding gives left 4 and right 196.
        float halfStrokeWidth = strokeWidth / 2;
        arcBounds = new RectF(this.getPaddingLeft() + halfStrokeWidth,
                this.getPaddingTop() + halfStrokeWidth,
                viewWidth - halfStrokeWidth - getPaddingRight(),
                viewHeight - halfStrokeWidth - getPaddingBottom());
    }

    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        this.progress = progress;
        // Lowering the target snaps the drawn value down at once, whereas raising it animates
        // upward from the current drawn value.
        if (displayedProgress > progress) {
            displayedProgress = progress;
        }
        invalidate();
    }

    public void setProgressEndColor(int progressEndColor) {
        this.progressEndColor = progressEndColor;
        invalidate();
    }

    public void setProgressRingListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setProgressStartColor(int progressStartColor) {
        this.progressStartColor = progressStartColor;
        invalidate();
    }

}

/*
 * Draws circles that grow outward from the view's center and fade as they grow. A new circle
 * starts each time the newest one passes maxRadius. The circles live in two parallel lists of
 * radii and alphas. onDraw both paints them and advances them, so each frame is one step of the
 * animation, and outside autoPlay mode onDraw schedules the next frame itself with
 * postInvalidateDelayed. start() resets the lists to one circle or resumes a fade-out, and stop()
 * lets the newest circle fade before drawing halts. Detaching from the window clears running,
 * which ends the frame loop.
 */
package com.telvito.birthdayplus.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

// This class implement the ripple spread effect
public class SpreadView extends View {
    private int radius = 40; // initial radius of the circle
    private Paint paint;
    private int step = 5; // step determines the speed of the spread, the bigger the faster
    private int maxRadius = 80; // radius the newest circle reaches before another one starts
    /**
     * Delay in milliseconds between frames, passed to postInvalidateDelayed.
     */
    private int interval = 48;
    /**
     * Index i in radii and in alphas describes the same circle, oldest first; every add and remove
     * touches both lists so they stay the same length.
     */
    private List<Integer> radii = new ArrayList<>();
    private List<Integer> alphas = new ArrayList<>();
    private int maxCircles = 5;
    private int strokeWidth = 3;
    private boolean running;
    private float centerX, centerY;
    private boolean useStroke;
    private boolean autoPlay;
    private ValueAnimator animator;
    /**
     * Set by stop() outside autoPlay mode; while true no new circles start and drawing ends once
     * the newest circle has faded.
     */
    private boolean stopping = false;
    int alphaStep;

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
        // Attribute dimensions are taken as pixels; the defaults pass the field values 40 and 80
        // through DensityUtil.dpToPx.
        this.radius = typedArray.getDimensionPixelOffset(R.styleable.SpreadView_spreadView_radius, DensityUtil.dpToPx(this.radius));
        this.maxRadius = typedArray.getDimensionPixelOffset(R.styleable.SpreadView_spreadView_maxRadius, DensityUtil.dpToPx(this.maxRadius));
        int color = typedArray.getColor(R.styleable.SpreadView_spreadView_color, ContextCompat.getColor(context, 2131099945));
        this.step = typedArray.getInt(R.styleable.SpreadView_spreadView_step, this.step);
        // running defaults to true, so a view without autoPlay animates from its first draw
        // without a start() call.
        this.running = typedArray.getBoolean(R.styleable.SpreadView_spreadView_running, true);
        this.interval = typedArray.getInt(R.styleable.SpreadView_spreadView_interval, 48);
        this.maxCircles = typedArray.getInt(R.styleable.SpreadView_spreadView_maxCircles, 5);
        // attribute 7 is read but not used
        typedArray.getInt(7, 3000);
        this.strokeWidth = typedArray.getInt(R.styleable.SpreadView_spreadView_strokeWidth, this.strokeWidth);
        this.useStroke = typedArray.getBoolean(R.styleable.SpreadView_spreadView_useStroke, true);
        // alpha decrease of a circle per frame,
        // 0 means it is derived from maxCircles and step
        this.alphaStep = typedArray.getInt(R.styleable.SpreadView_spreadView_alphaStep, 0);
        this.autoPlay = typedArray.getBoolean(R.styleable.SpreadView_spreadView_autoPlay, false);
        typedArray.recycle();
        // Example with the defaults maxCircles 5 and step 5: (255 / 5) / 5 = 51 / 5 = 10 in
        // integer division, so each circle loses 10 alpha per frame.
        if (this.alphaStep == 0)
            this.alphaStep = (255 / this.maxCircles) / this.step;
        // Seeds one circle, because the non-stopping branch of onDraw reads the last entry of the
        // lists.
        this.alphas.add(255);
        this.radii.add(this.radius);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setAlpha(255);
        this.paint.setColor(color);
        // Stroke mode draws rings strokeWidth pixels wide; fill mode draws solid discs.
        if (this.useStroke) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
        } else this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns to a single circle at the current initial radius with full alpha.
     */
    private void resetCircles() {
        this.alphas.clear();
        this.radii.clear();
        this.alphas.add(255);
        this.radii.add(this.radius);
    }

    public void start() {
        // A fade-out still in progress (stopping and running both set) is cancelled by clearing
        // stopping, so the existing circles carry on without a reset.
        if (this.stopping && this.running) {
            this.stopping = false;
            // No invalidate is posted when the handler already holds a pending message with what
            // 1.
            if (getHandler() != null && !getHandler().hasMessages(1)) postInvalidate();
        } else {
            this.running = true;
            this.stopping = false;
            resetCircles();
            // Without a handler, for example before attachment, postInvalidate is called directly.
            if (getHandler() != null) {
                if (!getHandler().hasMessages(1)) postInvalidate();
            } else postInvalidate();
        }
    }

    public void stop() {
        // In autoPlay mode only the animator is cancelled; otherwise stopping is set, and onDraw
        // keeps drawing until the newest circle's alpha reaches 1, then clears running.
        if (this.autoPlay) {
            if (this.animator != null && this.animator.isStarted()) this.animator.cancel();
        } else if (this.running) this.stopping = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // running here is the attribute value or the state left by an earlier start or detach.
        if (this.autoPlay && this.running) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.animator != null && this.animator.isStarted()) this.animator.cancel();
        // Because running stays false, a later onAttachedToWindow does not restart an autoPlay
        // view; start() has to be called again.
        this.running = false;
        this.stopping = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also skips postInvalidateDelayed, so a stopped view draws nothing and
        // schedules no further frames.
        if (!this.running) return;
        int circles = this.radii.size();
        for (int i = 0; i < circles; i++) {
            int alpha = this.alphas.get(i);
            this.paint.setAlpha(alpha);
            int radius = this.radii.get(i);
            canvas.drawCircle(this.centerX, this.centerY, (float) radius, this.paint);
            if (alpha > 0) {
                // Alpha is floored at 1, not 0, so alpha > 0 stays true and every circle keeps
                // growing; with alphaStep 10 a circle goes 255, 245, … 15, 5, then stays at 1 from
                // the 26th frame on.
                this.alphas.set(i, alpha - this.alphaStep > 0 ? alpha - this.alphaStep : 1);
                this.radii.set(i, radius + this.step);
            }
        }
        // Drawing ends only when the newest circle, the last in the list, has faded to 1.
        if (this.stopping) {
            if (circles > 0) {
                int alpha = this.alphas.get(circles - 1);
                if (alpha <= 1) this.running = false;
            }
        } else {
            int radius = this.radii.get(circles - 1);
            // Example with radius 40, maxRadius 80 and step 5: the newest circle reaches 85 on its
            // 9th frame, so a new circle starts every 9 frames, about 432 ms at interval 48.
            if (radius > this.maxRadius) {
                this.radii.add(this.radius);
                this.alphas.add(255);
            }
        }
        // At most one circle is added per frame, so dropping the oldest once the list holds
        // maxCircles entries leaves at most maxCircles − 1 circles after each frame.
        if (this.radii.size() >= this.maxCircles) {
            this.alphas.remove(0);
            this.radii.remove(0);
        }
        // In autoPlay mode frames are re-posted here only while stopping; start() posts a single
        // invalidate.
        if (!this.autoPlay || this.stopping)
            postInvalidateDelayed((long) this.interval);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Circles are centered in the view; w >> 1 halves the width, so 301 becomes 150.
        this.centerX = (float) (w >> 1);
        this.centerY = (float) (h >> 1);
    }

    public void setAnimationInterpolator(TimeInterpolator interpolator) {
        if (this.animator != null) this.animator.setInterpolator(interpolator);
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    /**
     * Only circles created afterwards, by a new spawn or by resetCircles, start at the new radius.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}

package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The progress bar of a video recorded in sections: it fills up while recording (START), stands
 * still when paused (PAUSE), marks where each section ended, and shows the minimum length (the
 * first point) as a mark of its own. The width stands for the maximum duration.
 */
public class SectionProgressBar extends View {

    public enum State {
        START,
        PAUSE
    }

    private final Paint progressPaint = new Paint();
    private final Paint markPaint = new Paint();
    private final Paint firstPointPaint = new Paint();
    private final ArrayList<Long> sectionPoints = new ArrayList<>();
    private long maxDuration = 10000;
    private long firstPointTime;
    private State state = State.PAUSE;
    private long recordedBefore;
    private long startedAt;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.parseColor("#FF4081"));
        markPaint.setColor(Color.WHITE);
        firstPointPaint.setColor(Color.LTGRAY);
    }

    /** The duration in milliseconds that fills the whole bar. */
    public void setMaxDuration(Context context, long maxDuration) {
        this.maxDuration = Math.max(1, maxDuration);
        invalidate();
    }

    /** The minimum recording length in milliseconds, marked on the bar. */
    public void setFirstPointTime(long time) {
        this.firstPointTime = time;
        invalidate();
    }

    public void setCurrentState(State state) {
        if (state == this.state) {
            return;
        }
        if (state == State.START) {
            startedAt = SystemClock.uptimeMillis();
        } else {
            recordedBefore = currentDuration();
        }
        this.state = state;
        invalidate();
    }

    /** Marks the end of a section at the total recorded duration. */
    public void addSectionPoint(long totalDuration) {
        sectionPoints.add(totalDuration);
        recordedBefore = totalDuration;
        invalidate();
    }

    /** Removes the last section: the bar goes back to the end of the one before. */
    public void removeLastSectionPoint() {
        if (!sectionPoints.isEmpty()) {
            sectionPoints.remove(sectionPoints.size() - 1);
        }
        recordedBefore = sectionPoints.isEmpty() ? 0 : sectionPoints.get(sectionPoints.size() - 1);
        invalidate();
    }

    private long currentDuration() {
        long duration = recordedBefore;
        if (state == State.START) {
            duration += SystemClock.uptimeMillis() - startedAt;
        }
        return Math.min(duration, maxDuration);
    }

    private float toX(long duration) {
        return getWidth() * (duration / (float) maxDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        canvas.drawRect(0, 0, toX(currentDuration()), height, progressPaint);
        float markWidth = Math.max(2f, getResources().getDisplayMetrics().density);
        if (firstPointTime > 0) {
            float x = toX(firstPointTime);
            canvas.drawRect(x, 0, x + markWidth, height, firstPointPaint);
        }
        for (long point : sectionPoints) {
            float x = toX(point);
            canvas.drawRect(x - markWidth, 0, x, height, markPaint);
        }
        if (state == State.START) {
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Draws a line chart that scrolls sideways. setData lays the points out after a one-second delay:
 * it sets the value range, then assigns each point a pixel x from its index and a pixel y from its
 * value. onDraw then draws axis labels, smooth curves between neighbours, point markers and value
 * tooltips, and gives the first point special styling. Horizontal drags scroll the view, and
 * scrollOffset keeps the total within 0 to maxScroll. The layout depends on the display density
 * read in init and on the height captured at the first onSizeChanged.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

import app.forum.DataPoint;

public class AChartView extends View {

    /**
     * Polled by computeScroll; a new ACTION_DOWN stops any animation still running.
     */
    private Scroller scroller;
    private int viewHeight;
    private int viewWidth;
    private float leftPadding;
    private float rightPadding;
    private float topPadding;
    private float bottomPadding;
    /**
     * maxValue and minValue are the value range across the points. Both start at 0, so the range
     * always includes zero.
     */
    private double maxValue;
    private double minValue;
    /**
     * Horizontal pixel gap between neighbouring points.
     */
    private int itemSpacing;
    ArrayList<DataPoint> points = new ArrayList<>();
    /**
     * The view size is captured only on the first onSizeChanged; later resizes leave viewHeight
     * and viewWidth unchanged.
     */
    private boolean firstLayout = true;
    private float lastTouchX;
    /**
     * Total horizontal scroll applied by drags, kept between 0 and maxScroll.
     */
    private int scrollOffset;
    int maxScroll;
    private VelocityTracker velocityTracker;
    private Context context;
    private DisplayMetrics displayMetrics;

    public AChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel; at density 1.5, 55 dp gives 82.5 + 0.5, so 83
        // px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    private void drawPoints(Canvas canvas) {
        Paint pointPaint = new Paint();
        pointPaint.setColor(Color.RED);
        for (int i = 0; i < points.size(); i++) {
            pointPaint.setStrokeWidth(dpToPx(1));
            // Only the first point is hollow: a red ring of radius 6, filled white at radius 5,
            // with a dashed drop line below it.
            pointPaint.setStyle(i == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
            DataPoint p = points.get(i);
            canvas.drawCircle(p.x, p.y, 6, pointPaint);
            if (i == 0) {
                pointPaint.setStyle(Paint.Style.FILL);
                pointPaint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, 5, pointPaint);
                pointPaint.setColor(Color.RED);
                drawDashedLine(canvas, p);
            }
        }
    }

    private void drawDashedLine(Canvas canvas, DataPoint p) {
        // Dashes of 1 px on and 2 px off, starting at phase 1.
        DashPathEffect effects = new DashPathEffect(new float[]{1, 2}, 1);
        Path path = new Path();
        Paint linePaint = new Paint();
        linePaint.reset();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(Color.RED);
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(effects);
        path.moveTo(p.x, p.y + dpToPx(5));
        // The end y simplifies to getchartHeight() plus 10 dp whatever p.y is, so the line runs
        // from 5 dp below the point down to that fixed depth.
        path.lineTo(p.x, p.y + (getchartHeight() - p.y) + dpToPx(10));
        canvas.drawPath(path, linePaint);
    }

    private void drawValueLabels(Canvas canvas) {
        int index = 0;
        Paint valuePaint = new Paint();
        valuePaint.setStrokeWidth(3);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(BirthdayUtils.spToPx(getContext(), 14));
        for (DataPoint p : points) {
            valuePaint.setColor(Color.parseColor(index != 0 ? "#999999" : "#333333"));
            valuePaint.setTextAlign(Paint.Align.LEFT);
            Rect rect = new Rect();
            String text = "" + p.getAxisLabel();
            // The text bounds are measured to centre the label horizontally on the point's x.
            valuePaint.getTextBounds(text, 0, String.valueOf(p.getAxisLabel()).length(), rect);
            // The baseline is viewHeight, so labels sit on the bottom edge of the view.
            canvas.drawText(text, p.x - rect.width() / 2, viewHeight, valuePaint);
            index++;
        }
    }

    private void drawCurves(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#f00000"));
        paint.setStrokeWidth(dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);
        // Stops at the second-to-last point; a list with fewer than two points draws no curve.
        for (int i = 0; i < points.size() - 1; i++) {
            DataPoint current = points.get(i);
            DataPoint next = points.get(i + 1);
            // Both control points share the midpoint x and take the y of the nearer end, so each
            // segment leaves and enters its points level. For example, (0,100) to (90,40) uses
            // controls (45,100) and (45,40).
            int midPointX = (current.x + next.x) / 2;
            DataPoint controlA = new DataPoint();
            DataPoint controlB = new DataPoint();
            controlA.y = current.y;
            controlA.x = midPointX;
            controlB.y = next.y;
            controlB.x = midPointX;
            Path path = new Path();
            path.moveTo(current.x, current.y);
            path.cubicTo(controlA.x, controlA.y, controlB.x, controlB.y, next.x, next.y);
            canvas.drawPath(path, paint);
        }
    }

    private void drawTooltips(Canvas canvas) {
        int index = 0;
        Paint tooltipPaint = new Paint();
        tooltipPaint.setStrokeWidth(3);
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setTextSize(BirthdayUtils.spToPx(getContext(), 14));
        for (DataPoint p : points) {
            tooltipPaint.setColor(index == 0 ? Color.WHITE : Color.RED);
            tooltipPaint.setTextAlign(Paint.Align.LEFT);
            Rect rect = new Rect();
            String text = p.getValueText();
            tooltipPaint.getTextBounds(text, 0, String.valueOf(p.getValueText()).length(), rect);
            // Only the first point gets a red box behind white text. The box is 5/3 of the text
            // width and centred on x.
            if (index == 0) {
                Paint bgPaint = new Paint();
                bgPaint.setColor(Color.RED);
                bgPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(p.getX() - rect.width() * 5 / 6, p.y - rect.height() - dpToPx(25), p.x + rect.width() * 5 / 6, p.y - dpToPx(15), bgPaint);
            }
            canvas.drawText(text, p.x - rect.width() / 2, p.y - dpToPx(20), tooltipPaint);
            index++;
        }
    }

    private float getchartHeight() {
        return viewHeight - topPadding - bottomPadding;
    }

    private int valueToY(double value) {
        // When every value is equal, for example all zero, the range is empty and the point is
        // placed mid-chart to avoid dividing by zero.
        if ((maxValue - minValue) == 0) {
            return (int) ((int) getchartHeight() / 2 + bottomPadding);
        }
        // Maps values linearly: minValue gives chart height and maxValue gives 0, then
        // bottomPadding is added. With a chart height of 300 and a range of 0 to 10, the value 5
        // gives 150.
        int zxc = (int) (getchartHeight() - getchartHeight() * (value - minValue) / (maxValue - minValue));
        return (int) (bottomPadding + zxc);
    }

    private void init() {
        // The display metrics must be loaded before any dpToPx call below.
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        leftPadding = dpToPx(55);
        rightPadding = dpToPx(55);
        topPadding = dpToPx(20);
        bottomPadding = dpToPx(40);
        itemSpacing = dpToPx(90);
        scroller = new Scroller(getContext());
    }

    private ArrayList<DataPoint> layoutPoints(ArrayList<DataPoint> points) {
        if (points == null) {
            return new ArrayList<>();
        }
        maxValue = 0;
        minValue = 0;
        for (DataPoint p : points) {
            if (p.getValue() > maxValue) {
                maxValue = p.getValue();
            }
            if (p.getValue() < minValue) {
                minValue = p.getValue();
            }
        }
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            // For example, index 2 lands at leftPadding plus 2 × 90 dp.
            p.x = (int) (leftPadding + itemSpacing * i);
            // valueToY uses viewHeight, so points laid out before the view is sized get positions
            // based on a height of 0.
            p.y = valueToY(p.getValue());
        }
        // Returns the same list with its points' coordinates changed in place.
        return points;
    }

    private void releaseVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            getScrollX();
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            this.postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Sends events straight to onTouchEvent without the base dispatch, so an OnTouchListener
        // set on this view is not called.
        return onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order sets the stacking: curves over labels, markers over curves, and tooltips on
        // top.
        drawValueLabels(canvas);
        drawCurves(canvas);
        drawPoints(canvas);
        drawTooltips(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (firstLayout) {
            viewHeight = getHeight();
            viewWidth = getWidth();
            new StringBuilder().append("onSizeChanged: ").append(viewHeight).append("  width:").append(viewWidth);
            firstLayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && event.getEdgeFlags() != 0) {
            return false;
        }
        final int action = event.getAction();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        final float x = event.getX();
        // The content width less the view width. With 5 points this is 55 + 55 + 4 × 90 dp minus
        // viewWidth. If it is negative, every move is rejected.
        maxScroll = (int) (leftPadding + rightPadding +
                itemSpacing * (points.size() - 1))
                - viewWidth;
        int deltaX = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta and scrolls the content toward later
                // points.
                deltaX = (int) (lastTouchX - x);
                lastTouchX = x;
                // Moves that would leave the range are rejected whole, not clamped, even though
                // lastTouchX has already been updated.
                if (scrollOffset + deltaX < 0) {
                    return false;
                } else if (scrollOffset + deltaX > maxScroll) {
                    return false;
                }
                scrollOffset += deltaX;
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    public void setData(final ArrayList<DataPoint> data) {
        // new Handler() binds to the calling thread's looper, so call setData on a looper thread.
        // Layout and redraw follow one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                points = layoutPoints(data);
                postInvalidate();
            }
        }, 1000);
    }
}

/*
 * A ring progress indicator: a dark background circle, an orange arc of progressAngle degrees
 * running clockwise from the top, and an orange dot at the arc's end. Stroke width and dot radius
 * come from DensityUtil and are recomputed on each measure. The drawing assumes a square whose
 * side is the measured width.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.DensityUtil;

public class LuckyTopCircleView extends View {

    int maxAngle = 360;

    /**
     * Degrees of the ring to fill, measured clockwise from the top.
     */
    int progressAngle = 60;

    private int strokeWidth = 20;
    private int dotRadius = 20;

    int viewSize;
    int viewHeight;
    Paint bgPaint, progressPaint, dotPaint;

    ProgressListener progressListener;

    private Handler handler = new LuckyCircleHandler(this);

    public LuckyTopCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LuckyTopCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public void initPaints() {
        // Uses the application's context for the dp conversion, not the view's own context.
        strokeWidth = (int) DensityUtil.dpToPixels(3, MyApplication.getInstance().getApplicationContext());
        dotRadius = (int) DensityUtil.dpToPixels(4, MyApplication.getInstance().getApplicationContext());
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#3c3c5a"));
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#fab41e"));

        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#fab41e"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(dotRadius);
        dotPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Turns the canvas -90 degrees about the centre so that the arc's 0 degrees points up. The
        // dot is drawn after restore, so it uses its own trigonometry.
        canvas.rotate(-90, viewSize / 2, viewSize / 2);
        // 画背景圆弧
        drawBackgroundRing(canvas);
        // 画进度圆弧
        drawProgressArc(canvas);
        canvas.restore();
        // 画圆点
        drawDot(canvas);
    }

    /**
     * 绘制背景圆环
     *
     * @param canvas
     */
    public void drawBackgroundRing(Canvas canvas) {
        canvas.drawCircle(viewSize / 2, viewHeight / 2, getRadius(), bgPaint);
    }

    /**
     * 绘制进度圆环
     *
     * @param canvas
     */
    public void drawProgressArc(Canvas canvas) {
        RectF rectF = new RectF();
        // The inset makes the arc's radius equal getRadius, so the arc lies exactly on the
        // background circle.
        int value = dotRadius * 2 - strokeWidth;
        rectF.set(value, value, viewSize - value, viewHeight - value);
        canvas.drawArc(rectF, 0, progressAngle, false, progressPaint);
    }

    /**
     * 绘制圆点
     *
     * @param canvas
     */
    public void drawDot(Canvas canvas) {
        // The dot sits at centre + r·sin(angle) across and centre - r·cos(angle) down. With a 200
        // px view, a 6 px stroke and an 8 px dot, the inset is 10 and r is 90. At 60 degrees the
        // dot lands at (177, 55).
        canvas.drawCircle((int) (getRadius() * Math.sin(progressAngle * Math.PI / 180)) + viewSize / 2, (int) (getRadius() - getRadius()
                * Math.cos(progressAngle * Math.PI / 180))
                + (dotRadius * 2 - strokeWidth), dotRadius, dotPaint);
    }

    public int getRadius() {
        // Leaves room for the dot so that it stays inside the view at any angle.
        return viewSize / 2 - (dotRadius * 2 - strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewSize = getMeasuredWidth();
        // The height used for drawing is forced to the width, but the view's own measured height
        // is left unchanged.
        viewHeight = viewSize;
        // Creates all three paints again on every measure pass, replacing the ones built in the
        // constructor.
        initPaints();
    }


    /** Told how far the ring has filled. */
    public interface ProgressListener {
    }

    /** Runs the ring's steps on the main thread for the view it belongs to. */
    static class LuckyCircleHandler extends Handler {
        LuckyCircleHandler(LuckyTopCircleView view) {
            super(Looper.getMainLooper());
        }
    }
}

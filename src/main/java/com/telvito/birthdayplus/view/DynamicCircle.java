/*
 * A filled circle with a centred text label, configured from the CustomCircle XML attributes.
 * Pressing shrinks the radius to at most 44dp. Releasing starts a main-thread Handler loop that
 * grows the radius back to its XML value and notifies the listener. The animating flag, set by
 * startAnimation and cleared by the handler, keeps only one growth loop running at a time.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.telvito.birthdayplus.R;

import java.lang.ref.WeakReference;

public class DynamicCircle extends View {

    /**
     * 默认绘制类型
     */
    private final int ringStyle = 2;

    private Paint paint;

    private int innerCircleColor;
    private int outerCircleColor;

    int innerRadius;
    /**
     * The radius read from XML. It is both the upper limit for the press shrink and the target of
     * the growth animation.
     */
    int initialInnerRadius;
    private String text;
    private int textColor;
    private float textSize;
    private int outerRadiusGap;

    /**
     * The label's bounds, measured once in the constructor and used in onDraw to centre the text.
     */
    private Rect textBounds;

    private CircleListener listener;

    public DynamicCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes absent from the XML are never visited and keep 0 or null, not the 16sp
        // fallbacks.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCircle, defStyle, 0);
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case R.styleable.CustomCircle_customCircle_innerRadius: // 内圆半径
                    innerRadius = array.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    initialInnerRadius = innerRadius;
                    break;
                case R.styleable.CustomCircle_customCircle_outerRadiusGap: // 外圆间距
                    outerRadiusGap = array.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CustomCircle_customCircle_innerCircleColor: // 内圆颜色
                    innerCircleColor = array.getColor(attr, Color.RED);
                    break;
                case R.styleable.CustomCircle_customCircle_outerCircleColor: // 外圆颜色
                    outerCircleColor = array.getColor(attr, Color.RED);
                    break;
                case R.styleable.CustomCircle_customCircle_text: // 文字
                    text = array.getString(attr);
                    break;
                case R.styleable.CustomCircle_customCircle_textColor: // 文字颜色
                    textColor = array.getColor(attr, 0xffffffff);
                    break;
                case R.styleable.CustomCircle_customCircle_textSize: // 文字大小
                    textSize = array.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }

        array.recycle();

        // Must come before the lines below, because it creates the paint and textBounds that they
        // use.
        initPaint();

        paint.setTextSize(textSize);
        // Calls text.length(), so the layout must supply customCircle_text or construction throws
        // a NullPointerException.
        paint.getTextBounds(text, 0, text.length(), textBounds);

    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(innerCircleColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // The x value centres the measured width. Adding half the bound height to the centre y
        // brings the text roughly to the vertical middle.
        canvas.drawText(text, getWidth() / 2 - textBounds.width() / 2, getHeight() / 2 + textBounds.height() / 2,
                paint);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public void setInnerCircleColor(int innerCircleColor) {
        this.innerCircleColor = innerCircleColor;
        postInvalidate();
    }

    public void setOuterCircleColor(int outerCircleColor) {
        this.outerCircleColor = outerCircleColor;
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

    public void setInnerRadius(int innerRadius) {
        this.innerRadius = innerRadius;
        postInvalidate();
    }

    public void setOuterRadiusGap(int outerRadiusGap) {
        this.outerRadiusGap = outerRadiusGap;
        postInvalidate();
    }

    private int pressCount = 0;

    // ////////////////////補間畫圓////////////////////////

    private final Handler handler = new CircleHandler(this);

    /**
     * True while a growth message chain is pending, so startAnimation does not queue a second,
     * faster chain.
     */
    boolean animating = false;

    public void startAnimation() {
        if (!animating) {
            handler.sendEmptyMessage(0);
            animating = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reads getAction without masking, so pointer events from other fingers fall through to
        // default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetInnerRadius();
                break;
            case MotionEvent.ACTION_UP:
                startAnimation();
                if (listener != null) {
                    listener.onClick();
                }
                break;
            default:
                break;
        }
        // Always consumes the event so the view also receives the rest of the gesture, including
        // the ACTION_UP that starts the growth.
        return true;
    }

    public void resetInnerRadius() {
        // A fixed 44dp, capped at the radius from XML (initialInnerRadius). At density 2.0
        // this is 88 px.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources()
                .getDisplayMetrics());
        // If the XML radius is already at or below 44dp, min keeps it, and pressing changes
        // nothing visible.
        innerRadius = Math.min(radius, initialInnerRadius);
        postInvalidate();
    }

    /** Told when the circle is released after a press. */
    public interface CircleListener {
        void onClick();
    }

    /**
     * After a release, grows the circle from the pressed size back to its size from the layout,
     * two pixels a frame, then lets startAnimation run again.
     */
    static class CircleHandler extends Handler {
        private final WeakReference<DynamicCircle> circleRef;

        CircleHandler(DynamicCircle circle) {
            // Bound to the main looper, so setInnerRadius and the redraws run on the UI thread
            // whoever creates the handler.
            super(Looper.getMainLooper());
            // A weak reference, so pending delayed messages do not keep a detached view alive.
            // Once the view is collected, handleMessage returns and the chain stops.
            circleRef = new WeakReference<>(circle);
        }

        @Override
        public void handleMessage(Message msg) {
            DynamicCircle circle = circleRef.get();
            if (circle == null) {
                return;
            }
            if (circle.innerRadius < circle.initialInnerRadius) {
                // Grows 2 px each time and re-posts after 16 ms. Going from 88 to 120 takes 16
                // steps, about 256 ms, and min stops the last step from overshooting.
                circle.setInnerRadius(Math.min(circle.initialInnerRadius, circle.innerRadius + 2));
                sendEmptyMessageDelayed(0, 16);
            } else {
                // Clearing the flag here lets the next release start a new chain.
                circle.animating = false;
            }
        }
    }
}

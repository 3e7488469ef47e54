/*
 * Draws a spinning-globe loading indicator. initBitmaps decodes an earth texture, a marker and a
 * halo once, at construction, and onMeasure caches the view size. onDraw crops a marker-sized
 * window of the earth texture at scrollOffset, draws the marker over it, then draws the halo
 * rotated by rotation around the view center. start schedules spinTask on the handler and sets
 * running; stop cancels it and redraws. The halo is drawn only while running, so a stopped view
 * shows just the earth and the marker.
 */
package com.telvito.birthdayplus.view;

import com.telvito.birthdayplus.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.TimerTask;

/**
 * 地球转动的加载动画控件
 */
public class EarthView extends View {

    /**
     * 地球贴图
     */
    private Bitmap earthBitmap;

    /**
     * 居中绘制的图标
     */
    private Bitmap markerBitmap;

    /**
     * Drawn only while running, stretched 10 px beyond the marker on each side.
     */
    Bitmap haloBitmap;

    private Paint paint;

    /**
     * 控件的宽度
     */
    private int viewWidth;

    /**
     * 控件的高度
     */
    private int viewHeight;

    int markerWidth;

    private int markerHeight;

    int earthBitmapWidth;

    private int earthBitmapHeight;

    /**
     * 地球横向移动的距离
     */
    int scrollOffset;

    Handler handler = new Handler();

    int rotation = 0;

    int margin;

    int frameDelay = 25;

    private boolean running;

    private TimerTask spinTask = new EarthSpinTask(this);

    public EarthView(Context context) {
        super(context);
        initBitmaps();
    }

    public EarthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    /**
     * 初始化几个图标
     */
    private void initBitmaps() {
        earthBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.earth_view_drawable_01a7);

        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.earth_view_drawable_0329);

        haloBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.earth_view_drawable_0320);

        earthBitmapWidth = earthBitmap.getWidth();

        earthBitmapHeight = earthBitmap.getHeight();

        markerWidth = markerBitmap.getWidth();

        markerHeight = markerBitmap.getHeight();

        margin = 10;

        paint = new Paint();
        paint.setAntiAlias(true);
    }


    /**
     * Left edge that centers the marker: a 200 px wide view and a 100 px marker give 50. Before
     * the first onMeasure viewWidth is 0, so the result is negative.
     */
    private int getMarkerX() {
        return (viewWidth - markerWidth) / 2;
    }

    private int getMarkerY() {
        return (viewHeight - markerHeight) / 2;
    }

    public final void stop() {
        // Drops any queued spinTask; postInvalidate then redraws without the halo, since running
        // is false by then.
        handler.removeCallbacks(spinTask);
        this.running = false;
        this.postInvalidate();
    }

    public final void start() {
        // Removing any queued spinTask first keeps repeated start calls from scheduling it twice.
        handler.removeCallbacks(spinTask);
        handler.postDelayed(spinTask, 1);
        this.running = true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect dest = new Rect();
        dest.left = getMarkerX();
        dest.right = getMarkerX() + markerWidth;
        dest.top = getMarkerY();
        dest.bottom = markerHeight + getMarkerY();
        // The source window is markerWidth wide, starts at scrollOffset and spans the full texture
        // height, and it is scaled into the marker square; with scrollOffset 30 and a 100 px
        // marker it reads columns 30 to 130.
        Rect src = new Rect();
        src.left = scrollOffset;
        src.top = 0;
        src.right = scrollOffset + markerWidth;
        src.bottom = earthBitmapHeight;
        canvas.drawBitmap(earthBitmap, src, dest, new Paint());
        canvas.drawBitmap(markerBitmap, getMarkerX(), getMarkerY(), new Paint());
        // save and restore confine the rotation to the halo, so the earth and marker drawn on
        // later frames stay upright.
        canvas.save();
        canvas.rotate(-rotation, viewWidth / 2, viewHeight / 2);

        Rect halodest = new Rect();
        halodest.left = getMarkerX() - 10;
        halodest.right = getMarkerX() + markerWidth + 10;
        halodest.top = getMarkerY() - 10;
        halodest.bottom = markerHeight + getMarkerY() + 10;
        Rect halosrc = new Rect();
        halosrc.left = 0;
        halosrc.top = 0;
        halosrc.right = haloBitmap.getWidth();
        halosrc.bottom = haloBitmap.getHeight();
        if (running) {
            canvas.drawBitmap(haloBitmap, halosrc, halodest, paint);
        }
        canvas.restore();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }


}

/*
 * Draws a two-slice pie that compares a male count with a female count, with a white percentage
 * label on each slice. setData turns the counts into whole-degree angles and asks for a redraw,
 * and onDraw sizes the pie from the width and height that onMeasure saved. If either count is
 * zero, it stretches a placeholder bitmap over the view instead of drawing the pie.
 */
package com.telvito.birthdayplus.view;

import com.telvito.birthdayplus.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按男女比例绘制的饼图
 */
public class CountGenderView extends View {

    private int viewWidth, viewHeight;
    /**
     * Slice sizes in degrees. -1 means there is no pie to draw.
     */
    private float maleAngle = -1, femaleAngle = -1;

    private int maleCount = 0, femaleCount = 0;

    Paint maleArcPaint, femaleArcPaint;
    Paint maleTextPaint, femaleTextPaint;

    public CountGenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * 更新统计数据
     */
    public void setData(int male, int female) {
        this.maleCount = male;
        this.femaleCount = female;
        if (male == 0 || female == 0) {
            femaleAngle = -1;
            maleAngle = -1;
        } else {
            // The division is done in int before the value is stored as a float, so the angle is a
            // whole number of degrees. With 1 male and 6 female, 360/7 gives 51, and the female
            // slice gets the remaining 309.
            maleAngle = 360 * male / (male + female);
            femaleAngle = 360 - maleAngle;
        }
        // postInvalidate queues the redraw, so setData can be called from a thread other than the
        // UI thread.
        postInvalidate();
    }

    public void initPaints() {
        maleArcPaint = new Paint();
        maleArcPaint.setAntiAlias(true);
        maleArcPaint.setColor(Color.parseColor("#85C0C7"));

        femaleArcPaint = new Paint();
        femaleArcPaint.setAntiAlias(true);
        femaleArcPaint.setColor(Color.parseColor("#FBBC5D"));


        maleTextPaint = new Paint();
        maleTextPaint.setAntiAlias(true);
        maleTextPaint.setTextSize(24);
        maleTextPaint.setColor(Color.WHITE);


        femaleTextPaint = new Paint();
        femaleTextPaint.setAntiAlias(true);
        femaleTextPaint.setTextSize(24);
        femaleTextPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reached with the -1 sentinel from setData, and also before setData is first called,
        // because both angles then start at -1.
        if (maleAngle == -1 || femaleAngle == -1) {
            // 无数据时绘制占位图
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.count_gender_view_drawable_044f);
            Rect src = new Rect();
            src.left = 0;
            src.right = bitmap.getWidth();
            src.top = 0;
            src.bottom = bitmap.getHeight();

            Rect dst = new Rect();
            dst.left = 0;
            dst.right = viewWidth;
            dst.top = 0;
            dst.bottom = viewHeight;

            // Stretches the placeholder to the full measured size of the view, whatever the
            // bitmap's own aspect ratio.
            canvas.drawBitmap(bitmap, src, dst, new Paint());
            return;
        }

        RectF rect = new RectF();
        rect.left = 0;
        rect.right = viewWidth;
        rect.top = 0;
        rect.bottom = viewHeight;

        // 旋转绘制
        canvas.rotate((-maleAngle) / 2, rect.centerX(), rect.centerY());

        // The rotation just above turns the canvas by -maleAngle/2. That centres the male slice,
        // drawn from 0 to maleAngle, on the rightward axis. With maleAngle 120, the male slice
        // covers -60..60 and the female slice covers 60..300, centred on the left.
        canvas.drawArc(rect, 0, maleAngle, true, maleArcPaint);
        canvas.drawArc(rect, maleAngle, femaleAngle, true, femaleArcPaint);

        // 保持状态，平移
        canvas.save();

        // Cancels the earlier rotation so the labels come out level, then moves the origin to the
        // centre. Both labels therefore sit on the horizontal centre line.
        canvas.rotate(maleAngle / 2, rect.centerX(), rect.centerY());
        canvas.translate(rect.centerX(), rect.centerY());

        int maleTextWidth = (int) maleTextPaint.measureText("男性：50%");
        // Integer percentage, so small shares round down to zero. With 1 male and 150 female,
        // 100/151 gives 0, the male label is skipped, and the female label shows 100% centred.
        int malePercent = 100 * maleCount / (maleCount + femaleCount);

        if (malePercent == 100) {
            canvas.drawText("男性：" + malePercent + "%", -maleTextWidth / 2, 0, maleTextPaint);
        } else if (malePercent == 0) {

        } else {
            // Centres the male label a quarter of the width to the right of the centre, inside the
            // right-hand slice.
            canvas.drawText("男性：" + malePercent + "%", viewWidth / 4 - maleTextWidth / 2, 0, maleTextPaint);
        }

        int femaleTextWidth = (int) femaleTextPaint.measureText("男性：50%");
        int femalePercent = 100 - malePercent;
        if (femalePercent == 100) {
            canvas.drawText("女性：" + femalePercent + "%", -femaleTextWidth / 2, 0, femaleTextPaint);
        } else if (femalePercent == 0) {

        } else {
            // Places the female label with x = -viewWidth/2 + textWidth/2, so it starts half a
            // text width inside the left edge.
            canvas.drawText("女性：" + femalePercent + "%", -(viewWidth / 2 - femaleTextWidth / 2), 0, femaleTextPaint);
        }
        // Returns the canvas to its state after the first rotation. Nothing is drawn after this
        // point.
        canvas.restore();
    }
}

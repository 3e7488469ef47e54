/*
 * Fills the view with two colored regions split by a straight slanted edge that runs from 28/30 of
 * the height on the left to 25/30 on the right. The upper region uses topPaint and the lower one
 * bottomPaint. Each color setter changes its paint and requests a redraw with postInvalidate,
 * which may be called from any thread.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class HappyBirthdayBg extends View {

    Paint topPaint;
    Paint bottomPaint;

    public HappyBirthdayBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public void initPaints(){
        topPaint = new Paint();
        topPaint.setColor(Color.BLUE);
        topPaint.setAntiAlias(true);
        bottomPaint = new Paint();
        bottomPaint.setColor(Color.YELLOW);
        bottomPaint.setAntiAlias(true);
    }

    public void drawTopWave(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, 0);
        // Multiplication comes before integer division, so a 100 px height gives 2800 / 30 = 93 on
        // the left and 83 on the right.
        path.lineTo(0, getHeight()*28/30);
        path.lineTo(getWidth(), getHeight()*25/30);
        path.lineTo(getWidth(), 0);
        path.close();
        canvas.drawPath(path, topPaint);
    }

    public void drawBottomWave(Canvas canvas) {
        Path path = new Path();
        // Starts from the same two edge points as the top path, so the regions meet without a gap.
        path.moveTo(0, getHeight()*28/30);
        path.lineTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight()*25/30);
        path.close();
        canvas.drawPath(path, bottomPaint);
    }

    /**
     * Draw the views here on canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTopWave(canvas);
        drawBottomWave(canvas);
    }

    public void setBottomPaintColor(int color) {
        bottomPaint.setColor(color);
        postInvalidate();
    }

    public void setTopPaintColor(int color) {
        topPaint.setColor(color);
        postInvalidate();
    }
}

/*
 * Draws a horizontal dashed line whose colour comes from the view's ColorDrawable background.
 * onSizeChanged stores the size, and each onDraw rebuilds one path of alternating dashes and gaps
 * along y = 0. Dashes and gaps share one length, about an eightieth of the width.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 * 用法：在layout中使用，作为一个View，调用其背景色即为虚线颜色。
 * 类中的onDraw方法进行整体绘制虚线。
 *
 */
public class DottedLine extends View {

    /**
     * Reset and rebuilt on every draw, so it never carries dashes from an earlier size.
     */
    private Path path;
    private Paint paint = new Paint();
    /**
     * Both stay 0 until the first onSizeChanged, and in that case onDraw builds an empty path.
     */
    private int width;
    private int height;

    private void init(){
        // 关闭硬件加速，使用软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        path = new Path();
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable background = getBackground();
        // Only a ColorDrawable background supplies the colour; with any other background the paint
        // keeps its current colour.
        if(background instanceof ColorDrawable){
            int color = ((ColorDrawable) background).getColor();
            paint.setColor(color);
        }
        paint.setStyle(Paint.Style.STROKE);// 空心，风格，不是颜色
        paint.setAntiAlias(true);// 抗锯齿，防止线条的一边出现矩形边界。
        // The stroke thickness is the whole view height.
        paint.setStrokeWidth(height); //在设置的宽高区域中绘制
        // Example: a width of 400 gives a gap of 5, and a width under 80 gives 1 rather than 0,
        // which would stop the loop from advancing.
        int gap = Math.max(1, width / 80); // 空白间隙,八十等分绘制
        path.reset();
        boolean hasLine = false;
        // hasLine flips after each step: segment 0–5 is drawn, then a move to 10, then 10–15, and
        // so on.
        for(int i = 0, len = width; i < len; i += gap, hasLine = !hasLine){
            if(hasLine){ // 绘制空白
                path.moveTo(i + gap, 0);
            } else { // 绘制线
                // Clamps the last dash so it ends at the view's right edge.
                if(i + gap < width){
                    path.lineTo(i + gap, 0);
                } else {
                    path.lineTo(width, 0);
                }
            }
        }
        canvas.drawPath(path, paint);
    }
}

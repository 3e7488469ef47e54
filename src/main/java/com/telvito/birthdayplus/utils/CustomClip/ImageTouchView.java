/*
 * Lets the user pan the image with one finger and pinch-zoom it with two by rebuilding the image
 * matrix on each move. The first finger down saves the current image matrix and touch point. A
 * second finger placed far enough away switches to zoom mode and records the finger spacing and
 * midpoint. Each move copies the saved matrix into currentMatrix and applies the total translation
 * or scale measured from that start, so changes do not pile up across moves. Every touch event
 * ends by applying currentMatrix to the view.
 */
package com.telvito.birthdayplus.utils.CustomClip;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageTouchView extends AppCompatImageView {
    /**
     * Position of the first finger at ACTION_DOWN; drag offsets are measured from here.
     */
    private PointF startPoint = new PointF();
    /**
     * Matrix pushed to the view after every touch event. Each move rebuilds it from savedMatrix.
     */
    private Matrix currentMatrix = new Matrix();
    // 用于记录拖拉图片移动的坐标位置，矩阵
    private Matrix savedMatrix = new Matrix();

    /**
     * 触摸模式：0 无，1 拖动，2 缩放
     */
    private int mode = 0;
    // 初始的两指之间的距离
    private float oldDist = 0f;
    // 两个手指的中间点
    private PointF midPoint;

    //多点触摸
    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 计算两个手指之间的距离。
     */
    private static float spacing(MotionEvent event) {//计算两指之间的距离
        // Reads pointer indices 0 and 1, so the event must carry at least two pointers. For
        // example, (0,0) and (30,40) give 50.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两个手指之间的中间点
     */
    private static PointF calculateMidPoint(MotionEvent event) {
        // For example, fingers at (0,0) and (30,40) give the midpoint (15,20).
        float x = event.getX(1) + event.getX(0);
        float y = event.getY(1) + event.getY(0);
        return new PointF(x / 2, y / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /** 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 */
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 设置拖动模式
                mode = 1;
                savedMatrix.set(getImageMatrix());
                startPoint.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // 两个手指放到屏幕上时，获取两个手指间的中间点
                if (oldDist > 10f) {
                    mode = 2;
                    midPoint = calculateMidPoint(event);
                    savedMatrix.set(getImageMatrix());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == 1) { // 说明此时是单指移动事件
                    // 距离在移动过程中时刻改变
                    float movingImageViewDistanceX = event.getX() - startPoint.x;
                    float movingImageViewDistanceY = event.getY() - startPoint.y;

                    // Starting again from the saved matrix makes the offset the total since the
                    // finger went down, not a sum of per-move deltas.
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(movingImageViewDistanceX, movingImageViewDistanceY);
                } else if (mode == 2) {
                    // 说明是两指移动事件，代表放大缩小
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        // For example, a spacing of 150 after a start of 100 scales by 1.5 around
                        // the midpoint fixed at pointer-down.
                        float scale = newDist / oldDist;
                        Log.v("scale=", String.valueOf(scale));

                        currentMatrix.set(savedMatrix);
                        currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // With mode 0, later moves leave currentMatrix as it is until a new gesture
                // starts.
                mode = 0;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
        }

        // Runs for every action, including down and up. Before the first move, currentMatrix is
        // still the identity matrix.
        setImageMatrix(currentMatrix);
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}

/*
 * An image button that the user drags inside its parent and that slides to the left or right edge
 * on release. ACTION_DOWN records the finger position and the parent size. ACTION_MOVE moves the
 * view by the finger's offset since the last event, clamped to the parent. ACTION_UP animates the
 * view to the nearer side. The `dragging` flag and isAtEdge together decide whether an event is
 * consumed or passed to the normal click handling.
 */
package com.telvito.birthdayplus.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * desc: 可拖动并自动吸附到左右边缘的FloatActionButton
 */
public class DragFloatActionButton extends AppCompatImageView {

    /**
     * Screen coordinates of the last handled event, so each move applies only the offset since
     * then.
     */
    private int lastRawX;
    private int lastRawY;

    /**
     * Captured on ACTION_DOWN. While either is 0, moves are ignored.
     */
    private int parentWidth, parentHeight;

    private boolean dragging;


    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //dragging判断是在侧滑，避免窜改触发click事件
    private boolean isAtEdge() {
        // Uses exact float equality with the two snapped positions, so it holds only once a snap
        // animation has fully finished.
        return !dragging && (getX() == 0 || getX() == parentWidth - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        // Masking drops the pointer index, so multi-touch variants match the plain actions.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                setPressed(true);
                dragging = false;
                //用于消除在滑动了控件时，同时要传递点击事件下去
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;

                //获取父布局的宽高
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Without a measured parent there is no range to clamp to, so the move is ignored.
                if (parentHeight <= 0 || parentWidth == 0) {
                    dragging = false;
                    break;
                }
                dragging = true;

                // 初始化移动距离
                int distanceX = rawX - lastRawX;
                int distanceY = rawY - lastRawY;
                //判断移动距离是否小于最小的移动距离，如果小于最小移动距离则不移动控件。可以屏蔽点击时的抖动。
                int movDis = (int) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                // A move that rounds to the same pixel is treated as no drag.
                if (movDis == 0) {
                    dragging = false;
                    break;
                }

                // Example: lastRawX 100, rawX 130 and getX() 50 give targetX 80.
                float targetX = getX() + distanceX;
                float targetY = getY() + distanceY;

                // 避免出界
                if (targetX < 0) {
                    targetX = 0;
                } else if (targetX > parentWidth - getWidth()) {
                    targetX = parentWidth - getWidth();
                }

                // Keeps the whole button inside the parent vertically, e.g. a parent 800 high and
                // a button 100 high cap targetY at 700.
                if (targetY < 0) {
                    targetY = 0;
                } else if ((targetY + getHeight()) > parentHeight) {
                    targetY = parentHeight - getHeight();
                }
                setX(targetX);
                setY(targetY);

                // Updating the last position here keeps the next delta incremental instead of
                // measured from the touch-down point.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }

            case MotionEvent.ACTION_UP: {
                //判断当前靠近是左靠还是右靠
                if (!isAtEdge()) {
                    // The finger's screen x is compared against half the parent width to pick a
                    // side.
                    setPressed(false);

                    //当手滑动控件当中点的坐标小于或超过宽度的1半将吸附走
                    if (rawX >= parentWidth / 2) {
                        // xBy moves by the remaining distance to the right edge. Example: parent
                        // 1080, button 150, x 600 gives xBy 330, ending at 930.
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                                .xBy((parentWidth - getWidth()) - getX()).start();
                    } else {
                        //左移动画
                        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        // Animates x from its current value to 0 over the same 500 ms with
                        // deceleration.
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.setDuration(500);
                        oa.start();

                    }
                }
            }
        }
        // Any event during a drag, or while the button is away from an edge, is consumed. Only a
        // touch on a button already resting at an edge reaches the default handling, where clicks
        // fire.
        if (!isAtEdge()) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}

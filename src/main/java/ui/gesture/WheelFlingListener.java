/*
 * Gesture listener that turns a fling into a WheelView scroll.
 */
package ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, final float velocityY) {
        // Only the vertical velocity is passed on; returning true marks the fling as handled.
        wheelView.scrollBy(velocityY);
        return true;
    }
}

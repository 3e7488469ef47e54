/*
 * A ScrollView that reports each scroll change to one listener and can be told through setCanTouch
 * to ignore touches.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public interface OnScrollChangeListener {

        void onScroll(long currentY, long height, long maxY);

    }

    OnScrollChangeListener listener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            // The listener receives the scroll offset, the visible height and the measured height
            // of the first child, which must exist once a listener is set.
            int height = getChildAt(0).getMeasuredHeight();
            listener.onScroll(getScrollY(), getHeight(), height);
        }
    }

    /**
     * Only onTouchEvent checks this flag; interception is left to ScrollView.
     */
    private boolean touchEnabled = true;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ScrollView's own touch handling is invoked only while touch is enabled; otherwise the
        // event is declined.
        return touchEnabled && super.onTouchEvent(ev);
    }

    public void setCanTouch(boolean can) {
        touchEnabled = can;
    }

    public void setOnChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

}

/*
 * A HorizontalScrollView that, after each scroll change, tells an optional ScrollEdgeListener
 * whether it is at the start, the end or in between.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    private ScrollEdgeListener scrollListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }


    public ScrollEdgeListener getMyHorizontalScrollOnScrollChangedListener() {
        return scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrollX: child view width - parent width
        int scrollX = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
        // Checks run on every scroll change, so the same callback, mostly the middle one, repeats
        // many times during one scroll.
        if (getScrollX() == 0) {
            if (scrollListener != null)
                scrollListener.onScrolledToStart();
        } else if (getScrollX() == scrollX) {
            if (scrollListener != null)
                scrollListener.onScrolledToEnd();
        } else {
            if (scrollListener != null)
                scrollListener.onScrolledToMiddle();
        }
    }

    public void setMyHorizontalScrollOnScrollChangedListener(ScrollEdgeListener l) {
        this.scrollListener = l;
    }

    public interface ScrollEdgeListener {
        void onScrolledToStart();

        void onScrolledToMiddle();

        void onScrolledToEnd();
    }
}

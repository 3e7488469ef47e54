/*
 * ScrollView that reports each scroll position change to an optional listener before the
 * superclass's own onScrollChanged runs.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewX extends ScrollView {
    private ScrollListener scrollListener;

    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // l and t are the new horizontal and vertical offsets, oldl and oldt the previous ones.
        if (this.scrollListener != null)
            this.scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setmOnScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public static interface ScrollListener {
        public void onScrollChanged2 (ScrollViewX scrollView, int l, int t, int oldl, int oldt);
    }
}

// Stand-in for MagicHeaderViewPager's InnerScrollView: a ScrollView page that holds one content view and
// remembers the pager holding it.
package com.culiu.mhvp.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView implements InnerScroller {
    private OuterScroller outerScroller;
    private int index;

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Puts the page's content into the scroll view, in place of what it held. */
    public void setContentView(View contentView) {
        removeAllViews();
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            addView(contentView);
        }
    }

    @Override
    public void register2Outer(OuterScroller outerScroller, int index) {
        this.outerScroller = outerScroller;
        this.index = index;
    }

    public OuterScroller getOuterScroller() {
        return outerScroller;
    }

    public int getIndex() {
        return index;
    }
}

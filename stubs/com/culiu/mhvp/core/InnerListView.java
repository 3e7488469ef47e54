// Stand-in for MagicHeaderViewPager's InnerListView: a ListView page that remembers the pager holding it.
package com.culiu.mhvp.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class InnerListView extends ListView implements InnerScroller {
    private OuterScroller outerScroller;
    private int index;

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

// Stand-in for the app's Android-PullToRefresh (handmark) variant PullToRefreshInnerListView: a PullToRefreshBase
// around MagicHeaderViewPager's InnerListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.culiu.mhvp.core.InnerListView;

public class PullToRefreshInnerListView extends PullToRefreshBase<InnerListView> {
    public PullToRefreshInnerListView(Context context) {
        super(context);
    }

    public PullToRefreshInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected InnerListView createRefreshableView(Context context, AttributeSet attrs) {
        return new InnerListView(context, attrs);
    }
}

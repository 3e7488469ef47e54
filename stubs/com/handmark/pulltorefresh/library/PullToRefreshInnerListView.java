// Stand-in for the app's Android-PullToRefresh (handmark) variant PullToRefreshInnerListView: a PullToRefreshBase
// around MagicHeaderViewPager's InnerListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.culiu.mhvp.core.InnerListView;

public class PullToRefreshInnerListView extends PullToRefreshBase<InnerListView> {
    public PullToRefreshInnerListView(Context context) {
        super(context);
    }

    public PullToRefreshInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list's adapter, as the library's list variants take it. */
    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected InnerListView createRefreshableView(Context context, AttributeSet attrs) {
        return new InnerListView(context, attrs);
    }
}

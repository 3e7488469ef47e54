/*
 * Supplies an empty pull-to-refresh inner list that joins a shared outer scroller as one of its
 * pages. The outer scroller and page index can arrive through setOuterScroller before or after the
 * view exists. If the list is already inflated it is registered at once; otherwise onCreateView
 * registers it with the stored values. The inflated view is kept and returned on later
 * onCreateView calls instead of being rebuilt.
 */
package com.telvito.birthdayplus.fragement;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.culiu.mhvp.core.InnerListView;
import com.culiu.mhvp.core.InnerScroller;
import com.culiu.mhvp.core.InnerScrollerContainer;
import com.culiu.mhvp.core.OuterScroller;
import com.handmark.pulltorefresh.library.PullToRefreshInnerListView;
import com.telvito.birthdayplus.R;

public class EnptyTabFragment extends BaseFragment implements InnerScrollerContainer {
    protected View rootView;
    protected PullToRefreshInnerListView pullRefreshList;
    protected InnerListView listView;

    protected OuterScroller dataSource;
    protected int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse the already inflated view, detaching it from its previous parent
        if (listView != null && rootView != null) {
            // A view can have only one parent, so the cached root is removed from its old
            // container before the framework attaches it again.
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_pulltorefresh_layout, null);
        pullRefreshList = (PullToRefreshInnerListView) rootView.findViewById(R.id.pull_refresh_inner_listview);
        listView = (InnerListView) pullRefreshList.getRefreshableView();
        listView.setSelector(new ColorDrawable(0));
        listView.setDividerHeight(0);
        listView.register2Outer(dataSource, index);
        return rootView;
    }

    @Override
    public void setOuterScroller(OuterScroller dataSource, int index) {
        // Registers again only when the scroller or index actually changes, so repeated calls with
        // the same pair do nothing.
        if (dataSource != this.dataSource || index != this.index) {
            this.dataSource = dataSource;
            this.index = index;
            if (getListView() != null) {
                getListView().register2Outer(this.dataSource, this.index);
            }
        }
    }

    public InnerScroller getListView() {
        return listView;
    }
}

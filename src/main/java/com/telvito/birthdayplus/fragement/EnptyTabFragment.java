package com.telvito.birthdayplus.fragement;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.culiu.mhvp.core.InnerListView;
import com.culiu.mhvp.core.a_2;
import com.culiu.mhvp.core.b_2;
import com.culiu.mhvp.core.e;
import com.handmark.pulltorefresh.library.PullToRefreshInnerListView;
import com.telvito.birthdayplus.R;

public class EnptyTabFragment extends BaseFragment implements b_2 {
    protected View rootView;
    protected PullToRefreshInnerListView pullRefreshList;
    protected InnerListView listView;

    protected e dataSource;
    protected int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse the already inflated view, detaching it from its previous parent
        if (listView != null && rootView != null) {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_pulltorefresh_layout, null);
        pullRefreshList = (PullToRefreshInnerListView) rootView.findViewById(R.id.pull_refresh_inner_listview);
        listView = (InnerListView) pullRefreshList.getRefreshableView();
        listView.setSelector(new ColorDrawable(0));
        listView.setDividerHeight(0);
        listView.a(dataSource, index);
        return rootView;
    }

    @Override
    public void a(e dataSource, int index) {
        if (dataSource != this.dataSource || index != this.index) {
            this.dataSource = dataSource;
            this.index = index;
            if (getListView() != null) {
                getListView().a(this.dataSource, this.index);
            }
        }
    }

    public a_2 getListView() {
        return listView;
    }
}

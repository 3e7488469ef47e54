package com.telvito.birthdayplus;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull on the cake home page loads its content again.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final CakeMainActivity activity;

    PullRefreshListener(CakeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadContent();
    }
}

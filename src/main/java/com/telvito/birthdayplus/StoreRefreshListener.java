package com.telvito.birthdayplus;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the gift store front down loads its content again.
 */
class StoreRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final StoreCategoryActivity activity;

    StoreRefreshListener(StoreCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadContent();
    }
}

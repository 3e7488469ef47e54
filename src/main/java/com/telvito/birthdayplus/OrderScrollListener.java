package com.telvito.birthdayplus;

import android.widget.AbsListView;

/**
 * Loads the next page of ShareOrderListActivity once its last row shows, while more orders are to
 * come and no page is loading.
 */
public class OrderScrollListener implements AbsListView.OnScrollListener {
    private final ShareOrderListActivity activity;

    public OrderScrollListener(ShareOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && activity.hasMore && !activity.loading) {
            activity.loading = true;
            activity.loadOrders(activity.pageNum + 1);
        }
    }
}

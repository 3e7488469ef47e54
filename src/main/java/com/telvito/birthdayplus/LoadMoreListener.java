package com.telvito.birthdayplus;

import android.widget.AbsListView;

/**
 * Asks for the next page of comments when the user's scroll stops at the end of the comment list
 * and no page is on its way.
 */
class LoadMoreListener implements AbsListView.OnScrollListener {
    final SquareDetailActivity activity;

    LoadMoreListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && !activity.loading && activity.post != null && activity.adapter.getCount() > 0) {
            activity.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

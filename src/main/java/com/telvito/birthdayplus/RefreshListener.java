package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.entity.CommentList;
import com.telvito.birthdayplus.entity.SquareItem;
import com.telvito.birthdayplus.view.PullRefreshListView;

import callback.ApiCallback;

/**
 * A pull (or the first load) of a square post: loads the post into the header, then the first
 * page of its comments into the list.
 */
class RefreshListener implements PullRefreshListView.RefreshListener {
    final SquareDetailActivity activity;
    final String contentId;

    RefreshListener(SquareDetailActivity activity, String contentId) {
        this.activity = activity;
        this.contentId = contentId;
    }

    @Override
    public void onRefresh() {
        LuckyApi.getSquareContent(contentId, new ApiCallback<SquareItem>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, SquareItem item) {
                if (activity.isFinishing()) {
                    return;
                }
                if (item == null) {
                    activity.listView.finishRefresh();
                    return;
                }
                activity.post = item;
                activity.bindContent(item);
                loadComments();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                activity.listView.finishRefresh();
                if (e != null) {
                    activity.showMessage(e.getMessage());
                }
            }
        });
    }

    private void loadComments() {
        LuckyApi.getComments(contentId, 1, new ApiCallback<CommentList>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, CommentList data) {
                activity.listView.finishRefresh();
                if (data != null) {
                    activity.pageIndex = 1;
                    activity.adapter.setComments(data.getItems());
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                activity.listView.finishRefresh();
            }
        });
    }
}

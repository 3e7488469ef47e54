package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CommentList;

import callback.ApiCallback;

/**
 * The next page of a square post's comments: added under the shown ones; an empty page leaves
 * pageIndex where it was.
 */
class NextPageCallback implements ApiCallback<CommentList> {
    final SquareDetailActivity activity;

    NextPageCallback(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, CommentList data) {
        if (data != null && !data.getItems().isEmpty()) {
            activity.pageIndex++;
            activity.adapter.addComments(data.getItems());
        }
        activity.loading = false;
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.loading = false;
    }
}

package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * The server has deleted a comment: it leaves the list and the post's comment count drops by one.
 */
class RemoveCommentCallback implements ApiCallback<BaseResp> {
    final SquareDetailActivity activity;
    final String commentId;

    RemoveCommentCallback(SquareDetailActivity activity, String commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public void onPreExecute() {
        activity.showProgressDialog();
    }

    @Override
    public void onComplete(int statusCode, BaseResp data) {
        activity.dismissProgressDialog();
        activity.adapter.removeComment(commentId);
        if (activity.post != null) {
            activity.post.setCommentCount(Math.max(activity.post.getCommentCount() - 1, 0));
            activity.commentCount.setText(String.valueOf(activity.post.getCommentCount()));
        }
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgressDialog();
        if (e != null) {
            activity.showMessage(e.getMessage());
        }
    }
}

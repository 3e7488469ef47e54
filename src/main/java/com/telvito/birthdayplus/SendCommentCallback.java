package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * A comment (with its flowers, if any) reached the server: the input and the flower panel are
 * cleared, the post's comment count goes up and the post and its comments are loaded again.
 */
class SendCommentCallback implements ApiCallback<BaseResp> {
    final SquareDetailActivity activity;

    SendCommentCallback(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgressDialog();
    }

    @Override
    public void onComplete(int statusCode, BaseResp data) {
        activity.dismissProgressDialog();
        if (activity.isFinishing()) {
            return;
        }
        activity.showMessage("评论成功");
        activity.inputEdit.setText("");
        activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
        activity.giftPanel.reset();
        activity.giftPanel.checkBox.setChecked(false);
        activity.updateCoinDisplay();
        activity.post.setCommentCount(activity.post.getCommentCount() + 1);
        activity.commentCount.setText(String.valueOf(activity.post.getCommentCount()));
        activity.listView.startRefresh();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgressDialog();
        if (e != null) {
            activity.showMessage(e.getMessage());
        }
    }
}

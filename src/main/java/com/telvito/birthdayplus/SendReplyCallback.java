package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.adapter.SquareDetailAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * A reply to comment cid reached the server: the input and the reply bar go away and the comments
 * are loaded again, the reply with them.
 */
class SendReplyCallback implements ApiCallback<BaseResp> {
    final SquareDetailActivity activity;
    final SquareDetailAdapter adapter;
    final String cid;

    SendReplyCallback(SquareDetailActivity activity, SquareDetailAdapter adapter, String cid) {
        this.activity = activity;
        this.adapter = adapter;
        this.cid = cid;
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
        activity.showMessage("回复成功");
        activity.inputEdit.setText("");
        activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
        activity.replyBar.setVisibility(View.GONE);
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

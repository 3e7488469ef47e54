package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * Removes the cancelled order's row from ShareOrderListActivity once the server agrees; a refusal
 * shows the server's message.
 */
public class CancelOrderCallback implements ApiCallback<BaseResp> {
    private final ShareOrderListActivity activity;
    private final int index;

    public CancelOrderCallback(ShareOrderListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress();
    }

    @Override
    public void onComplete(int statusCode, BaseResp data) {
        activity.dismissProgress();
        if (activity.isFinishing()) {
            return;
        }
        activity.adapter.removeOrder(index);
        activity.emptyView.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgress();
        activity.showToast(e.getMessage());
    }
}

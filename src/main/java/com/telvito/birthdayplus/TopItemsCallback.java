package com.telvito.birthdayplus;

import android.view.View;
import android.widget.AbsListView;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotResp;

import callback.ApiCallback;

/**
 * Fills a gift list or grid (the best sellers of the store front or of its best-seller screen); it
 * shows only with gifts, a tap opens the gift's link.
 */
class TopItemsCallback implements ApiCallback<CakeMainHotResp> {
    private final BaseActivity activity;
    private final AbsListView list;

    TopItemsCallback(BaseActivity activity, AbsListView list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int code, CakeMainHotResp resp) {
        if (activity.isFinishing()) {
            return;
        }
        if (resp == null || resp.getItems() == null || resp.getItems().isEmpty()) {
            list.setVisibility(View.GONE);
            return;
        }
        list.setAdapter(new CakeItemAdapter(activity, resp.getItems()));
        list.setVisibility(View.VISIBLE);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        list.setVisibility(View.GONE);
    }
}

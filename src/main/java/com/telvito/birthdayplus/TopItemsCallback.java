package com.telvito.birthdayplus;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotResp;

import callback.ApiCallback;

/**
 * Fills a gift list or grid (the best sellers of the store front or of its best-seller screen, the
 * cakes of the cake order screen); it shows only with gifts, a tap opens the gift's link.
 */
public class TopItemsCallback implements ApiCallback<CakeMainHotResp> {
    private final Activity activity;
    private final AbsListView list;

    public TopItemsCallback(Activity activity, AbsListView list) {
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

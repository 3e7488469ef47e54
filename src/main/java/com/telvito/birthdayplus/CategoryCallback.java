package com.telvito.birthdayplus;

import android.view.View;
import android.widget.GridView;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotResp;

import callback.ApiCallback;

/**
 * The gift categories of the store front; the grid shows only with categories, a tap opens the
 * category's link.
 */
class CategoryCallback implements ApiCallback<CakeMainHotResp> {
    private final StoreCategoryActivity activity;
    private final GridView grid;

    CategoryCallback(StoreCategoryActivity activity, GridView grid) {
        this.activity = activity;
        this.grid = grid;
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
            grid.setVisibility(View.GONE);
            return;
        }
        grid.setAdapter(new CakeItemAdapter(activity, resp.getItems()));
        grid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        grid.setVisibility(View.GONE);
    }
}

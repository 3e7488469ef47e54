package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotResp;
import com.telvito.birthdayplus.view.MyGridView;

import callback.ApiCallback;

/**
 * The tags of the gift store front under the server's title; title and grid show only with tags.
 */
class StoreTagsCallback implements ApiCallback<CakeMainHotResp> {
    private final StoreCategoryActivity activity;
    private final TextView title;
    private final MyGridView grid;

    StoreTagsCallback(StoreCategoryActivity activity, TextView title, MyGridView grid) {
        this.activity = activity;
        this.title = title;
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
            title.setVisibility(View.GONE);
            grid.setVisibility(View.GONE);
            return;
        }
        title.setText(resp.getTitle());
        title.setVisibility(View.VISIBLE);
        grid.setAdapter(new CakeItemAdapter(activity, resp.getItems()));
        grid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        title.setVisibility(View.GONE);
        grid.setVisibility(View.GONE);
    }
}

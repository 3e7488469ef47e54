package com.telvito.birthdayplus;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotResp;

import callback.ApiCallback;

/**
 * Shows the categories under the server's title; the panel shows only with items.
 */
class CakeCategoryCallback implements ApiCallback<CakeMainHotResp> {
    private final CakeMainActivity activity;
    private final LinearLayout panel;
    private final GridView grid;
    private final TextView title;

    CakeCategoryCallback(CakeMainActivity activity, LinearLayout panel, GridView grid, TextView title) {
        this.activity = activity;
        this.panel = panel;
        this.grid = grid;
        this.title = title;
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
            panel.setVisibility(View.GONE);
            return;
        }
        title.setText(resp.getTitle());
        grid.setAdapter(new CakeItemAdapter(activity, resp.getItems()));
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        panel.setVisibility(View.GONE);
    }
}

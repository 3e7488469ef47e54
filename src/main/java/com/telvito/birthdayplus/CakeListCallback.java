package com.telvito.birthdayplus;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotResp;

import callback.ApiCallback;

/**
 * Fills the hot list grid; the panel shows only with items. Its answer also ends a pull refresh.
 */
class CakeListCallback implements ApiCallback<CakeMainHotResp> {
    private final CakeMainActivity activity;
    private final LinearLayout panel;
    private final GridView list;

    CakeListCallback(CakeMainActivity activity, LinearLayout panel, GridView list) {
        this.activity = activity;
        this.panel = panel;
        this.list = list;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int code, CakeMainHotResp resp) {
        activity.scrollView.onRefreshComplete();
        if (activity.isFinishing()) {
            return;
        }
        if (resp == null || resp.getItems() == null || resp.getItems().isEmpty()) {
            panel.setVisibility(View.GONE);
            return;
        }
        list.setAdapter(new CakeItemAdapter(activity, resp.getItems()));
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.scrollView.onRefreshComplete();
        panel.setVisibility(View.GONE);
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}

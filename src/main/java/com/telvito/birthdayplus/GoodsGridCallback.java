package com.telvito.birthdayplus;

import android.widget.GridView;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeMainHotResp;

import callback.ApiCallback;

/**
 * Fills the cake home page's picture grid with the goods the server lists for the city.
 */
class GoodsGridCallback implements ApiCallback<CakeMainHotResp> {
    private final CakeMainActivity activity;
    private final GridView grid;

    GoodsGridCallback(CakeMainActivity activity, GridView grid) {
        this.activity = activity;
        this.grid = grid;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int code, CakeMainHotResp resp) {
        if (activity.isFinishing() || resp == null) {
            return;
        }
        grid.setAdapter(new CakeItemAdapter(activity, resp.getItems()));
    }

    @Override
    public void onException(BirthdayPlusException e) {
    }
}

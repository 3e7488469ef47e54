package com.telvito.birthdayplus;

import android.view.View;

/**
 * The back button of ShareOrderListActivity closes it.
 */
public class OrderBackClickListener implements View.OnClickListener {
    private final ShareOrderListActivity activity;

    public OrderBackClickListener(ShareOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

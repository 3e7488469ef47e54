package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The order button of the cake home page opens the cake brands of the page's city to choose from.
 */
class ActionClickListener implements View.OnClickListener {
    private final CakeMainActivity activity;

    ActionClickListener(CakeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CakeBrandActivity.class);
        intent.putExtra("id", activity.city.getCode());
        activity.startActivity(intent);
    }
}

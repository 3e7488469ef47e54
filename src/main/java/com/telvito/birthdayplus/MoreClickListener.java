package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * "More" under the hot list opens the cake brands of the page's city.
 */
class MoreClickListener implements View.OnClickListener {
    private final CakeMainActivity activity;

    MoreClickListener(CakeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CakeBrandActivity.class);
        intent.putExtra("id", activity.city.getCode());
        activity.startActivity(intent);
    }
}

package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The header of the cake home page changes the city: the chooser's answer comes back under request
 * code 1, which saves the city and loads the page again.
 */
class HeaderClickListener implements View.OnClickListener {
    private final CakeMainActivity activity;

    HeaderClickListener(CakeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChooseCityActivity.class);
        intent.putExtra("save", true);
        intent.putExtra("just", true);
        activity.startActivityForResult(intent, 1);
    }
}

package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The card button of the festival reminder screen: opens the greeting cards.
 */
class CardClickListener implements View.OnClickListener {
    final AlarmFestivalActivity activity;

    CardClickListener(AlarmFestivalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, CardActivity.class);
        intent.putExtra("from", "fromfestival");
        activity.startActivity(intent);
    }
}

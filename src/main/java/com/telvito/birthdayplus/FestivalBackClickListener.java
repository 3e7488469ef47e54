package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The back arrow of the festival reminder screen: like its Home button, goes to the main frame
 * and closes the screen.
 */
class FestivalBackClickListener implements View.OnClickListener {
    final AlarmFestivalActivity activity;

    FestivalBackClickListener(AlarmFestivalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(activity, MainFrameActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(i);
        activity.finish();
    }
}

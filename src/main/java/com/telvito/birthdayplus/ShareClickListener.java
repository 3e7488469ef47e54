package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The share button of the festival reminder screen: shares the festival and the days to go
 * through the system share sheet.
 */
class ShareClickListener implements View.OnClickListener {
    final AlarmFestivalActivity activity;

    ShareClickListener(AlarmFestivalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.festival.getName() + " " + activity.tvDaysLeft.getText();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}

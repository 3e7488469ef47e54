package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** The about screen's share row: shares a line about the app through the system chooser. */
class AboutShareListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutShareListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "推荐一个记生日、收提醒的应用给你！");
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}

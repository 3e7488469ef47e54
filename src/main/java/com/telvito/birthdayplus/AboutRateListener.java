package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The about screen's rate row: opens the app's page in the app market. */
class AboutRateListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutRateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        openMarket(activity);
    }

    /** Without a market app startActivity throws, and the user is told so. */
    static void openMarket(AboutActivity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.showToast("没有找到应用市场");
        }
    }
}

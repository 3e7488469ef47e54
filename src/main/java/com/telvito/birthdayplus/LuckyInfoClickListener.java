package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The bottom bar while a match is shown: opens the user's own details the match is made from.
 */
class LuckyInfoClickListener implements View.OnClickListener {
    private final LuckyChanceActivity activity;

    LuckyInfoClickListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LuckChanceEditInfoActivity.class));
    }
}

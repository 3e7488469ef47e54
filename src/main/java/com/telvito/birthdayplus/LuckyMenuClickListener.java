package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The menu button of the chance screen: opens the user's own details the match is made from.
 */
class LuckyMenuClickListener implements View.OnClickListener {
    private final LuckyChanceActivity activity;

    LuckyMenuClickListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LuckChanceEditInfoActivity.class));
    }
}

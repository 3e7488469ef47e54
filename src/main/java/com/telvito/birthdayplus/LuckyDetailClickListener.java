package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;
import com.telvito.birthdayplus.entity.LuckyResult;

/**
 * The detail button of a match: opens the matched person's homepage.
 */
class LuckyDetailClickListener implements View.OnClickListener {
    private final LuckyChanceActivity activity;
    private final LuckyResult result;

    LuckyDetailClickListener(LuckyChanceActivity activity, LuckyResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HomepageActivity.class);
        intent.putExtra("uid", result.getUid());
        activity.startActivity(intent);
    }
}

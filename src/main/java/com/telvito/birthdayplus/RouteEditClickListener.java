package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * Edits the user's own details the match is made from; the answer comes back under request code
 * 1, which loads the route again.
 */
class RouteEditClickListener implements View.OnClickListener {
    private final FadeRouteActivity activity;

    RouteEditClickListener(FadeRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, LuckChanceEditInfoActivity.class), 1);
    }
}

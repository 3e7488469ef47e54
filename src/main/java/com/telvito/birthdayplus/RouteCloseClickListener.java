package com.telvito.birthdayplus;

import android.view.View;

/**
 * The close button of the route screen: closes it.
 */
class RouteCloseClickListener implements View.OnClickListener {
    final FadeRouteActivity activity;

    RouteCloseClickListener(FadeRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

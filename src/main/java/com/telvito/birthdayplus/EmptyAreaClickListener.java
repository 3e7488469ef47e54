package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.api.LuckyApi;

/**
 * The area shown when the square's channels could not be loaded: a tap asks for them again.
 */
class EmptyAreaClickListener implements View.OnClickListener {
    final SquareActivity activity;

    EmptyAreaClickListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LuckyApi.fetchSquareInfo(new SquareInfoCallback(activity));
    }
}

package com.telvito.birthdayplus;

import android.view.View;

/**
 * A tap on the photo of LookPicActivity closes it the way Back does.
 */
class LookPicPhotoClick implements View.OnClickListener {
    final LookPicActivity activity;

    LookPicPhotoClick(LookPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.animateOut();
    }
}

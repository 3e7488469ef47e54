package com.telvito.birthdayplus;

import android.content.DialogInterface;

/**
 * Start button of the celebrate dialog: plays the birthday song, which hands over to the
 * fireworks when it ends.
 */
class CelebrateStartListener implements DialogInterface.OnClickListener {

    final CelebrateActivity activity;

    CelebrateStartListener(CelebrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        CelebrateActivity.playBirthdaySong(activity);
    }
}

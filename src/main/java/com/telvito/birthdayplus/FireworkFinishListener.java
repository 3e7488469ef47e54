package com.telvito.birthdayplus;

import android.media.MediaPlayer;

import com.telvito.birthdayplus.view.FireworkListener;

/**
 * Corner icons of the fireworks: the left one ends the celebration, the right one sings the
 * song again.
 */
class FireworkFinishListener implements FireworkListener {

    final CelebrateActivity activity;

    FireworkFinishListener(CelebrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftIconClick() {
        MediaPlayer player = activity.mediaPlayer;
        if (player != null) {
            player.release();
            activity.mediaPlayer = null;
        }
        activity.finish();
    }

    @Override
    public void onRightIconClick() {
        CelebrateActivity.playBirthdaySong(activity);
    }
}

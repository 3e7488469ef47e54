package com.telvito.birthdayplus;

import android.media.MediaPlayer;

/**
 * End of the birthday song: the player is freed and the fireworks begin.
 */
class SongCompletionListener implements MediaPlayer.OnCompletionListener {

    final CelebrateActivity activity;

    SongCompletionListener(CelebrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        if (activity.isFinishing()) {
            return;
        }
        CelebrateActivity.startFireworks(activity);
    }
}

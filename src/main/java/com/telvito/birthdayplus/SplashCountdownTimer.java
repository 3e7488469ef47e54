package com.telvito.birthdayplus;

import android.os.CountDownTimer;

/**
 * The recommendation splash's countdown: each tick fills the progress bar by the time passed (its
 * max is the duration); at the end the main screen opens.
 */
class SplashCountdownTimer extends CountDownTimer {
    final SplashRecommendActivity activity;
    final long duration;

    SplashCountdownTimer(SplashRecommendActivity activity, long duration) {
        super(duration, 100);
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.progressBar.setProgress((int) (duration - millisUntilFinished));
    }

    @Override
    public void onFinish() {
        activity.progressBar.setProgress((int) duration);
        activity.openMainFrame();
    }
}

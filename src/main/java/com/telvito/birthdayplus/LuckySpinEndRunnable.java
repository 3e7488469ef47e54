package com.telvito.birthdayplus;


/**
 * Runs when every frame of the spin has shown: the wheel lights up and starts its moves to the corner.
 */
class LuckySpinEndRunnable implements Runnable {
    private final LuckyChanceActivity activity;

    LuckySpinEndRunnable(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.wheelAnim != null) {
            activity.wheelAnim.start();
        }
        activity.animateToCorner();
    }
}

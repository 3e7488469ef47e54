package com.telvito.birthdayplus;

import android.view.MotionEvent;
import android.view.View;

/**
 * Presses the wheel in on touch and lets it out on release; the release animation starts the spin.
 */
class LuckyTouchListener implements View.OnTouchListener {
    private final LuckyChanceActivity activity;

    LuckyTouchListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.startAnimation(activity.pressInAnim);
                break;
            case MotionEvent.ACTION_UP:
                v.startAnimation(activity.pressOutAnim);
                break;
        }
        return true;
    }
}

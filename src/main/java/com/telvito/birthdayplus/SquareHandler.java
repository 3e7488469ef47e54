package com.telvito.birthdayplus;

import android.os.Handler;

/**
 * The square screen's handler: runs its delayed tasks on the main thread.
 */
class SquareHandler extends Handler {
    final SquareActivity activity;

    SquareHandler(SquareActivity activity) {
        super(activity.getMainLooper());
        this.activity = activity;
    }
}

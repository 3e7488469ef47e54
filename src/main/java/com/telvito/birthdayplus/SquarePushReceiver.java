package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the square's message pushes while the square is visible and hands them to it.
 */
class SquarePushReceiver extends BroadcastReceiver {
    final SquareActivity activity;

    SquarePushReceiver(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onPushReceived(intent);
    }
}

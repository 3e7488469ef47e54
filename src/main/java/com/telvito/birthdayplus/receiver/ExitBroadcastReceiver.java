/*
 * Handles an exit broadcast by killing the app's own process when the device has no network
 * connection or no user is logged in; otherwise the broadcast is ignored.
 */
package com.telvito.birthdayplus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.utils.AppUtils2;

/**
 * 退出广播
 */
public class ExitBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        System.out.println("exit receiver.....");

        if (!BirthdayApi.isNetworkConnected(context) || !AppUtils2.isLoggedIn(context)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}

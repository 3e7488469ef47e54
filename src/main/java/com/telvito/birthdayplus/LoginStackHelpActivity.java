/*
 * Subclasses call navigateAfterStart once login succeeds. The fromStart flag, read from the intent
 * in onCreate, decides the next step. When it is set, the version code is saved and
 * NewPerfectUserActivity or MainFrameActivity is opened, then kill-log and kill-guide signals are
 * sent through ActivityUtils. When it is not set, only the kill-log signal is sent. Either way an
 * "update_data" event is posted afterwards. Each instance listens for the kill_log action from
 * onCreate until onDestroy.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.EventTracker;

/**
 * Base for login-flow screens. It closes itself on a "com.telvito.kill_log" broadcast. After login
 * it either moves on to the next screen (when opened with fromStart) or only sends the kill log.
 */
public class LoginStackHelpActivity extends BaseActivity {
    // 退出
    protected BroadcastReceiver killReceiver = new BroadcastReceiver() {
        // Any exception thrown by finish is caught and ignored, so the receiver itself never
        // fails.
        public void onReceive(Context context, Intent intent) {
            try {
                finish();
            } catch (Exception e) {

            }
        }

    };
    /**
     * Read in onCreate from the "fromStart" extra, defaulting to false, so it is only meaningful
     * after super.onCreate has run.
     */
    protected boolean fromStart;

    protected void navigateAfterStart(boolean isVip) {
        if (fromStart) {
            launchNextActivity(isVip);
        } else {
            cleanupActivity();
        }
        EventTracker.postString("update_data", "update_data");
    }

    protected void launchNextActivity(boolean isVip) {
        Log.i("====s====", "========c=====1");
        // The version code is stored before leaving the login flow for the main screens.
        AppPrefs.saveVersionCode(getApplicationContext());
        Intent intent = new Intent();
        // isVip true opens NewPerfectUserActivity; false opens MainFrameActivity.
        if (isVip) {
            intent.setClass(LoginStackHelpActivity.this, NewPerfectUserActivity.class);
        } else {
            intent.setClass(LoginStackHelpActivity.this, MainFrameActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        overridePendingTransition(BirthdayUtils.getTransitionInAnim(getApplicationContext()),
                BirthdayUtils.getTransitionOutAnim(getApplicationContext()));
        // Both kill signals are sent only after the next screen has been started and its
        // transition set.
        ActivityUtils.sendKillLog(LoginStackHelpActivity.this);
        ActivityUtils.sendKillGuide(LoginStackHelpActivity.this);
    }

    protected void cleanupActivity() {
        ActivityUtils.sendKillLog(LoginStackHelpActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromStart = getIntent().getBooleanExtra("fromStart", false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvito.kill_log");
        registerReceiver(killReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(killReceiver);
    }

}

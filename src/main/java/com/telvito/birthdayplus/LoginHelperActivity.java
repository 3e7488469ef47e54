/*
 * Shows a guide screen that offers login through button1 or phone registration through button2,
 * with an icon and title taken from the launching intent's "type" and "title" extras. A completed
 * login ends the screen with RESULT_OK, so the caller learns of it. That login can come back
 * through onActivityResult for request 1, or arrive as a "com.telvito.login" broadcast that
 * finishReceiver passes on through resultHandler. Registration instead replaces the screen without
 * setting a result. The receiver lives from the end of onCreate until onDestroy, and page
 * analytics start and end in onResume and onPause.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 提供注册登录引导页
 */
public class LoginHelperActivity extends BaseActivity {
    /**
     * Page name reported to MobclickAgent when the page starts in onResume and ends in onPause.
     */
    String pageName = "LoginHelperActivity";
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so
     * setResult and finish run there even when triggered from the receiver.
     */
    Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is ever sent, by finishReceiver; any other code is ignored.
            if (msg.what == 0) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };
    /**
     * A "com.telvito.login" broadcast closes this guide with RESULT_OK, which also covers logins
     * that finish outside the request started from button1.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            resultHandler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the LoginActivity launch from button1; a cancelled or failed login leaves
        // this guide open so the user can choose again.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        // The theme has to be applied before super.onCreate and setContentView so the inflated
        // views use it.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(state);
        setContentView(R.layout.activity_login_helper);
        final String title = getIntent().getStringExtra("title");
        // Type defaults to 0; types 0, 1 and 3 pick an icon, and any other value leaves the icon
        // without a background. Type 3 also logs an entry event here and labelled click events
        // below.
        final int type = getIntent().getIntExtra("type", 0);
        // A missing or blank title falls back to the default login caption.
        String t = StringUtils.isBlank(title) ? "登录" : title;
        ImageView load = (ImageView) findViewById(butterknife.R.id.icon);
        switch (type) {
            case 0: {
                load.setBackgroundResource(R.drawable.insignificant2x);
                break;
            }
            case 1: {
                load.setBackgroundResource(R.drawable.loginrights2x);
                break;
            }
            case 3: {
                load.setBackgroundResource(R.drawable.remember_sign2x);
                BirthdayUtils.logUmengEvent(this, "entry_rememberMyBirth_sign");
                break;
            }
        }
        setTitle(t);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 3 each tap logs the same event with label "signin" here and "signup" on
                // button2, so the two choices can be told apart.
                if (type == 3) {
                    BirthdayUtils.logUmengEventWithLabel(LoginHelperActivity.this, "rememberMyBirth_sign", "signin");
                }
                Intent intent = new Intent();
                intent.setClass(LoginHelperActivity.this, LoginActivity.class);
                // SINGLE_TOP reuses a LoginActivity already at the top instead of stacking a
                // second one; NO_USER_ACTION stops this launch from counting as a user leaving the
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
            }
        });

        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    BirthdayUtils.logUmengEventWithLabel(LoginHelperActivity.this, "rememberMyBirth_sign", "signup");
                }
                Intent intent = new Intent();
                intent.setClass(LoginHelperActivity.this, RegisterByPhoneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // Started without a result, and this guide finishes at once, so the caller gets
                // the default result rather than RESULT_OK.
                startActivity(intent);
                finish();
            }
        });
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(finishReceiver, new IntentFilter("com.telvito.login"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}

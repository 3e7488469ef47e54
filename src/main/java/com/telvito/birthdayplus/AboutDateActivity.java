/*
 * Acts as a menu screen for date tools. After applying the user's theme and inflating its layout,
 * it wires three buttons that each start another activity: ChangeDataActivity, DaysBetweenActivity
 * or SeeZodiacActivity. Every launch uses the same two flags. Page time is reported to the
 * analytics service between onResume and onPause under a fixed page name.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutDateActivity extends BaseActivity {
    String pageName = "AboutDateActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // would not pick up the themed attributes.
        setTheme(ThemeUtils.getThemeResId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutdata_layout);
        setTitle("日期计算");

        findViewById(R.id.zhuanhuan).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before handling it, as every click
                // handler in this code does first.
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setClass(AboutDateActivity.this,
                        ChangeDataActivity.class);
                // SINGLE_TOP stops a repeated tap from stacking a second copy when the target is
                // already on top. NO_USER_ACTION suppresses this activity's onUserLeaveHint
                // callback.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });

        findViewById(R.id.jiange).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setClass(AboutDateActivity.this,
                        DaysBetweenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });

        findViewById(R.id.chaxun).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setClass(AboutDateActivity.this, SeeZodiacActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must stay paired under the same pageName so
        // the analytics service can measure time on this page.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
}

/*
 * Privacy settings screen. It hides the account-related rows unless isLoggedIn, ties the cloud
 * birthday sharing toggle to AppPrefs, and sends rows either to other settings activities or to
 * pages in WebBrowserActivity. onCreate sets the theme before inflating, then initViews does all
 * lookups and listener wiring once. Most of the page openers build the same intent: a "url" extra,
 * SINGLE_TOP so an existing top instance is reused, NO_USER_ACTION so leaving this screen is not
 * reported as a user leave hint, and "forceClose" true.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.TintUtils;

public class PrivacySettingActivity extends BaseActivity {


    /**
     * Unlike the other page openers, this one sends "style" 0 instead of a "url" extra, with the
     * same flags and forceClose.
     */
    private void openStyledWebPage(View view) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("style", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("forceClose", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Bound to the rly_about_styled row. Only the url sets it apart from the user agreement,
     * privacy policy, voice rule and live rule openers below.
     */
    private void openPrivacyAgreement(View view) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://short-link.example/pnaUi");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        intent.putExtra("forceClose", true);
        startActivity(intent);
    }

    /**
     * Same intent shape as the other agreement pages, bound to rly_user_about.
     */
    private void openUserAgreement(View view) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://supplier.live-service.example/agreement/xy_user.html");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forceClose", true);
        startActivity(intent);
    }

    /**
     * Bound to rly_privacy_about, with the same flags and forceClose as its siblings.
     */
    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://supplier.live-service.example/agreement/xy_privacy.html");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        intent.putExtra("forceClose", true);
        startActivity(intent);
    }

    /**
     * Bound to rly_voice_rule. The intent differs from the other rule pages only in its url.
     */
    private void openVoiceRule(View view) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://supplier.live-service.example/agreement/voice_rule.html");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        intent.putExtra("forceClose", true);
        startActivity(intent);
    }

    /**
     * Bound to rly_live_rule, with the same intent shape.
     */
    private void openLiveRule(View view) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://supplier.live-service.example/agreement/live_rule.html");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        intent.putExtra("forceClose", true);
        startActivity(intent);
    }

    private void initViews() {
        // These five rows show only for a logged-in session. isLoggedIn is checked once per row
        // here and is not checked again while the screen stays open.
        findViewById(R.id.lly_remember).setVisibility((isLoggedIn()) ? View.VISIBLE
                : View.GONE);
        findViewById(R.id.setting_cloud).setVisibility((isLoggedIn()) ? View.VISIBLE
                : View.GONE);
        findViewById(R.id.setting_birthday_private).setVisibility((isLoggedIn()) ? View.VISIBLE
                : View.GONE);
        findViewById(R.id.lly_setting_who_see_my_birthday).setVisibility((isLoggedIn()) ? View.VISIBLE
                : View.GONE);

        findViewById(R.id.tv_perfect_info).setVisibility((isLoggedIn()) ? View.VISIBLE
                : View.GONE);


        // The checked state comes from AppPrefs before the listener is attached, so setting it up
        // neither logs nor rewrites the preference. Every later change logs an event and stores
        // the new value.
        ToggleButton tb = (ToggleButton) findViewById(R.id.share);
        tb.setChecked(AppPrefs.isCloudBirthShare(getApplicationContext()));
        tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BirthdayUtils.logEvent(PrivacySettingActivity.this, "find_settings", "p2p");
                AppPrefs.setCloudBirthShare(getApplicationContext(), isChecked);
            }
        });

        // Reachable only when logged in, since the row is hidden otherwise.
        findViewById(R.id.lly_remember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacySettingActivity.this, SetWhoRememberMeActivity.class));
            }
        });

        findViewById(R.id.lly_setting_who_see_my_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacySettingActivity.this, SetMybirthdayActivity.class));
            }
        });

        // This guide page opens without SINGLE_TOP or forceClose, unlike the document rows wired
        // below.
        findViewById(R.id.tv_perfect_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PrivacySettingActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", "https://m.calendar-app.example/guide/privacy");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });

        // Each row maps to exactly one opener method above. Rows missing from the layout would
        // make findViewById return null here.
        findViewById(R.id.rly_about_styled).setOnClickListener(this::openPrivacyAgreement);
        findViewById(R.id.rly_about_styled2).setOnClickListener(this::openStyledWebPage);
        findViewById(R.id.rly_user_about).setOnClickListener(this::openUserAgreement);
        findViewById(R.id.rly_privacy_about).setOnClickListener(this::openPrivacyPolicy);
        findViewById(R.id.rly_voice_rule).setOnClickListener(this::openVoiceRule);
        findViewById(R.id.rly_live_rule).setOnClickListener(this::openLiveRule);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and inflation to affect the views.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_privacy);
        setActivityTitle("隐私");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}

/*
 * Shows a screen for adding birthdays, where each button gets its own listener object that holds
 * this activity, and a help row opens a web page in the in-app browser. Leaving by the back key or
 * the home arrow takes one exit path, which logs an abandoned add unless submitted is true and
 * then finishes with a back animation. Page analytics start in onResume and end in onPause. A
 * result that comes back with the matching request code and RESULT_OK also closes this screen.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.telvito.birthdayplus.utils.AnalyticsUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

public class AddHelperActivity extends BaseActivity {
    /**
     * Stays -1 when the launching intent has no groupid extra.
     */
    long groupId = -1;
    String pageName = "AddHelperActivity";
    /**
     * Read on exit: while it is false, leaving logs addPath with the value 0.
     */
    boolean submitted;
    /**
     * Only a result that returns with this code and RESULT_OK finishes the activity in
     * onActivityResult.
     */
    private final int requestCode = 1;
    private final String helpUrl = "http://m.app.example/a/askbirth";
    private View.OnClickListener helpClickListener = new HelpClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the views inflated later use this
        // theme.
        setTheme(ThemeUtils.getTheme(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_helper_home);
        groupId = getIntent().getLongExtra("groupid", -1);
        setTitle("添加生日");
        findViewById(R.id.btn_add_contact).setOnClickListener(new AddContactClickListener(this));
        findViewById(R.id.btn_add).setOnClickListener(new AddClickListener(this));
        findViewById(R.id.btn_add_album).setOnClickListener(new AddAlbumClickListener(this));
        findViewById(R.id.btn_add_text).setOnClickListener(new AddTextClickListener(this));
        findViewById(R.id.btn_add_sync).setOnClickListener(new AddSyncClickListener(this));
        findViewById(R.id.layout_help).setOnClickListener(helpClickListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitWithAnimation();
                break;
        }
        // The home case still returns the superclass result instead of consuming the event.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    public void trackEvent(String label) {
        MobclickAgent.onEvent(getApplicationContext(), "birth_add", label);
    }

    /**
     * The home arrow and the back key both use this, so they log and animate the same way, and
     * overridePendingTransition runs after finish to replace the default exit transition.
     */
    private void exitWithAnimation() {
        if (!submitted) {
            MobclickAgent.onEvent(getApplicationContext(), "addPath", "0");
        }
        finish();
        overridePendingTransition(AnalyticsUtils.getBackEnterAnim(getApplicationContext()), AnalyticsUtils.getBackExitAnim(getApplicationContext()));
    }

    final void openHelpPage() {
        final Intent intent = new Intent();
        intent.setClass(AddHelperActivity.this, WebBrowserActivity.class);
        intent.putExtra("url", helpUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        overridePendingTransition(AnalyticsUtils.getOpenEnterAnim(AddHelperActivity.this), AnalyticsUtils.getOpenExitAnim(AddHelperActivity.this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves this screen open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}

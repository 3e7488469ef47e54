/*
 * Hosts the live list screen. On creation it builds one LiveFragment, passes it the inherited
 * referrer under key "r", and mounts it into R.id.content with the tag "live". A back press goes
 * through doFinish, which can bring the main frame forward before the list closes.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvito.birthdayplus.fragement.LiveFragment;
import com.telvito.birthdayplus.utils.BirthdayUtils;

public class LiveListActivity extends BaseActivity {

    /**
     * When notifications are disabled in the app, the main frame is started first, reused if it is
     * already on top, with the app's transition animations. The list finishes in either case.
     */
    public void doFinish() {
        if (!MyApplication.getInstance().isNotificationEnabled()) {
            Intent intent = new Intent();
            intent.setClass(this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            overridePendingTransition(BirthdayUtils.getTransitionInAnim(this), BirthdayUtils
                    .getTransitionOutAnim(this));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list_page);
        Fragment topicFragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("r", referrer);
        topicFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment was just created, so isAdded is always false here. The real test is whether
        // a "live" fragment already exists, for example after recreation; if so it is replaced
        // rather than stacked.
        if (!topicFragment.isAdded() && fragmentManager.findFragmentByTag("live") == null) {
            transaction.add(R.id.content, topicFragment, "live");
        } else {
            transaction.replace(R.id.content, topicFragment, "live");
        }
        transaction.show(topicFragment);
        // Commits even after state has been saved, accepting that this transaction may be lost in
        // that case.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it always takes the doFinish path instead of the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "liveList";
    }
}

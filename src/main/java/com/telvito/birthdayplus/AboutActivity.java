/*
 * Shows the app's about screen: the app name in a custom font, the version name, and six buttons
 * whose click listeners are each given this activity. The activity also forwards results of
 * activities it started to snsHelper once that is set. Its two public methods show a dialog saying
 * the installed version is current, or start AppUpdateActivity with the details of an UpdateInfo.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import com.telvito.birthdayplus.api.UpdateInfo;
import com.telvito.birthdayplus.sns.SnsService;
import com.telvito.birthdayplus.sns.callback.SnsCallback;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.util.ThemeHelper;
import app.device.DeviceInfo;

public class AboutActivity extends BaseActivity {
    ActionBar actionBar;
    Intent baseIntent;
    /**
     * Stays null until assigned from outside onCreate; onActivityResult forwards nothing while it
     * is null.
     */
    SnsService snsHelper;
    /**
     * Created when the activity object is constructed, before onCreate, and holds a reference back
     * to this activity.
     */
    SnsCallback snsCallback = new AboutSnsCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (snsHelper != null) {
            snsHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView so that the
        // inflated views pick it up.
        setTheme(ThemeHelper.getThemeId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);

        actionBar = getSupportActionBar();
        actionBar.setTitle("关于");
        baseIntent = new Intent();
        baseIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        TextView applicationName = (TextView) findViewById(R.id.about_app_name);
        Typeface promptFace = Typeface
                .createFromAsset(getApplicationContext().getAssets(), "fonts/oibirthday.ttf");
        // The custom typeface is applied only when one was loaded; otherwise the name keeps the
        // layout's default font.
        if (promptFace != null) {
            applicationName.setTypeface(promptFace);
        }
        applicationName.setText("生日管家");
        TextView applicationVersion = (TextView) findViewById(R.id.about_app_version);
        applicationVersion.setText("版本：" + DeviceInfo.getVersionName(getApplicationContext()));

        // Each listener receives the activity so it can call back into it, for example into
        // showVersionDialog or openUpdateActivity.
        findViewById(R.id.feedback).setOnClickListener(new AboutFeedbackListener(this));

        findViewById(R.id.blog).setOnClickListener(new AboutBlogListener(this));

        findViewById(R.id.bug).setOnClickListener(new AboutBugListener(this));

        findViewById(R.id.update).setOnClickListener(new AboutUpdateListener(this));

        findViewById(R.id.rate).setOnClickListener(new AboutRateListener(this));

        findViewById(R.id.share).setOnClickListener(new AboutShareListener(this));
    }

    public final void showVersionDialog() {
        DialogUtils.showTitledDialog(this, "恭喜",
                "您当前的生日管家为最新版本！感谢您的支持",
                "关注我们的新浪微博", new FollowWeiboListener(this),
                "去市场给我们评分", new MarketRateListener(this));
    }

    /**
     * NO_HISTORY keeps the update screen off the back stack once the user leaves it, and
     * EXCLUDE_FROM_RECENTS keeps it out of the recent-tasks list.
     */
    public final void openUpdateActivity(UpdateInfo info) {
        Intent update = new Intent(this, AppUpdateActivity.class);
        update.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        update.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        update.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Bundle b = new Bundle();
        // info must be non-null, and getPackages must return an ArrayList of strings for
        // putStringArrayList to accept it.
        b.putString("updateChanges", info.getChanges());
        b.putString("updateUrl", info.getUrl());
        b.putStringArrayList("updatePackages",
                info.getPackages());
        update.putExtras(b);
        startActivity(update);
    }
}

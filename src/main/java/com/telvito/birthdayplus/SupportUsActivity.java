/*
 * Shows the "support us" screen: a version label plus rows that open other screens, a web page or
 * an update check. onCreate binds each row's click handler. The update row runs checkForUpdate,
 * which fails fast with a toast when offline and otherwise queries BirthdayApi. The answer ends in
 * a toast or in openUpdateActivity, depending on the reported version code.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.VersionUpdateResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import callback.ApiCallback;

import java.util.ArrayList;

import app.device.DeviceInfo;

public class SupportUsActivity extends BaseActivity {

    private TextView versionText;

    /**
     * Returns right after the offline toast without calling the API, so the progress dialog is
     * never shown in that case. When online, onPreExecute shows progress and both onException and
     * onComplete dismiss it.
     */
    private void checkForUpdate() {
        if (BirthdayApi.isNetworkConnected(getApplicationContext()) == false) {
            showToast("网络设置有问题，请检查网络设置");
            return;
        }
        BirthdayApi.checkVersionUpdate(true, new ApiCallback<VersionUpdateResp>() {

            @Override
            public void onPreExecute() {
                showProgress("");
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgress();
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int statusCode, VersionUpdateResp response) {
                // If the activity is already closing when the response arrives, the method returns
                // before touching dialogs, toasts or starting another screen.
                if (isFinishing())
                    return;
                dismissProgress();
                if (response == null) {
                    showToast("出了点问题");
                } else {
                    // This is a plain equality test, so any differing server code opens the update
                    // screen, whether higher or lower. For example, with installed code 12, a
                    // server value of 12 gives the up-to-date toast, while 11 or 13 both open
                    // AppUpdateActivity.
                    if ((response.getVersionCode() == DeviceInfo.getVersionCode(getApplicationContext()))) {
                        showToast("已是最新版本");
                    } else {
                        openUpdateActivity(response.getVersionName(), response.getDownloadUrl(), response.getChangeLogs());
                    }
                }
            }
        });
    }

    /**
     * The three flags mean the update screen leaves no back-stack entry, opens without the default
     * transition and does not appear in the recents list. Its values travel in a Bundle under
     * string keys, which AppUpdateActivity must read with the same names.
     */
    public void openUpdateActivity(String version, String url, ArrayList<String> changes) {
        Intent intent = new Intent(this, AppUpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Bundle bundle = new Bundle();
        bundle.putString("updateChanges", version);
        bundle.putString("updateUrl", url);
        bundle.putStringArrayList("updatePackages", changes);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_us);
        setTitleText("支持生日管家");

        versionText = (TextView) findViewById(R.id.version_text);
        // The label is the installed version name with a "V" prefix, for example "V2.3".
        versionText.setText("V" + DeviceInfo.getVersionName(getApplicationContext()));

        findViewById(R.id.app_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SupportUsActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", "https://m.company.example" + "/recommend");
                startActivity(intent);
            }
        });

        findViewById(R.id.check_push).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SupportUsActivity.this, MoreActivity.class);
                // SINGLE_TOP reuses a MoreActivity that is already on top instead of stacking a
                // second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // NO_ANIMATION suppresses the system transition, and this call, made right after
                // startActivity, substitutes the app's own enter and exit animations from
                // BirthdayUtils.
                overridePendingTransition(BirthdayUtils.getTransitionInAnim(SupportUsActivity.this.getApplicationContext()),
                        BirthdayUtils.getTransitionOutAnim(SupportUsActivity.this.getApplicationContext()));
            }
        });

        findViewById(R.id.rl_all_apps).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SupportUsActivity.this, AppRecommendActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(BirthdayUtils.getTransitionInAnim(SupportUsActivity.this.getApplicationContext()),
                        BirthdayUtils.getTransitionOutAnim(SupportUsActivity.this.getApplicationContext()));
            }
        });

        findViewById(R.id.rl_verify_update).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkForUpdate();
            }
        });

        findViewById(R.id.rl_net_check).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SupportUsActivity.this, NetTestActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.rl_app_licenses).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SupportUsActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", "https://m.company.example/a/licenses");
                startActivity(intent);
            }
        });
    }
}

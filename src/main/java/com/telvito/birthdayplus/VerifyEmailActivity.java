/*
 * Screen for binding, changing or re-verifying the account email, with the mode chosen by the
 * "type" extra. onCreate sets the title and prefilled text for the mode. The single action-bar
 * item calls sendVerifyEmail, which checks the network and the input format before requesting a
 * verification mail. After a successful send, the screen closes once the user acknowledges the
 * dialog.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

public class VerifyEmailActivity extends BaseActivity {
    EditText email;
    /**
     * 0 means bind, 1 means change and 2 means unverified. Any other value leaves the title empty.
     */
    private int type;
    String pageName = "VerifyEmailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
        // The input's id is taken from org.litepal.R rather than the app's R class.
        email = (EditText) findViewById(org.litepal.R.id.content);
        ImageView emailIcon = (ImageView) findViewById(R.id.email_icon);
        TextView phoneText = (TextView) findViewById(R.id.phone_text);
        type = getIntent().getIntExtra("type", 0);
        TextView tv = (TextView) findViewById(R.id.tv);
        String userEmail = AppUtils2.getUserInfo(getApplicationContext()).getEmail();
        String title = "";
        switch (type) {
            case 0:
                title = "绑定邮箱";
                break;
            case 1:
                title = "修改绑定邮箱";
                // In change mode, the current email is shown in phone_text as a reference.
                phoneText.setVisibility(View.VISIBLE);
                phoneText.setText(userEmail);
                break;
            case 2:
                title = "邮箱未验证";
                tv.setText("您的邮箱还未验证，请登录您的邮箱查收邮件并验证");
                // The input is prefilled with the current email, so resending needs no typing.
                email.setText(userEmail);
                emailIcon.setVisibility(View.GONE);
                break;
        }
        setHeaderTitle(title);
    }

    public void sendVerifyEmail() {
        // Without a network connection it shows a toast and returns before reading the input.
        if (!BirthdayApi.isNetworkConnected(getApplicationContext())) {
            showToast("请检查网络设置");
            return;
        }
        // Trimmed, so a value of only spaces counts as empty.
        String emailStr = email.getText().toString().trim();
        if (TextUtils.isEmpty(emailStr)) {
            showToast("还没输入邮箱呢");
        } else if (!StringUtils.isValidEmail(emailStr)) {
            showToast("您输入的邮箱格式不对");
        } else {
            BirthdayApi.sendVerifyEmail(emailStr, new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                    showProgress("正在发送验证邮件...");
                }

                @Override
                public void onComplete(int statusCode, BaseResp response) {
                    dismissProgress();
                    // Only a null response counts as failure. The status code is not checked, so
                    // any non-null response shows the success dialog.
                    if (response == null) {
                        showToast("未知错误，请重新发送验证邮件");
                    } else {
                        DialogUtils.showMessageWithCallback(VerifyEmailActivity.this, "恭喜验证邮件发送成功，请尽快查收邮件。如果您是更改绑定邮件请在验证新邮箱地址后重新登录。", "知道了", new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int which) {
                                VerifyEmailActivity.this.finish();
                            }
                        });
                    }
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    dismissProgress();
                    showToast(ex.getMessage());
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 must match the check in onOptionsItemSelected. Show-as-action value 2 keeps
        // the item always in the action bar. Mode 2 labels it "重新发送".
        menu.add(0, 1, 0, this.type == 2 ? "重新发送" : "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            sendVerifyEmail();
        }
        // The selection always falls through to the default handling after sending.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page record named by pageName.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
}

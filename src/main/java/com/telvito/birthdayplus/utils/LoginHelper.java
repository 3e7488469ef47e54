/*
 * Runs third-party sign-in for an Activity and routes the user afterwards. The Weixin path
 * exchanges an authorization code for an access token and openid, then hands them to loginWithSns.
 * loginWithSns calls the login API, records analytics, stops for under-age accounts and passes the
 * session to LoginSuccessHandler. After success, the user goes to the bind screen when the account
 * has no phone, or to the main screen when the login began at startup. Every callback shares one
 * progress dialog, which showProgress replaces and dismissProgress clears.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

public class LoginHelper {
    private Activity activity;
    private Dialog progressDialog;

    public LoginHelper(Activity context) {
        activity = context;
    }

    public void loginWithSns(final int snsType, final String token, final String snsId, final boolean fromStart) {
        // The API takes snsId before token, the reverse of this method's parameter order.
        BirthdayApi.loginWithSns(snsType, snsId, token, new ApiCallback<LoginResp>() {
            @Override
            public void onPreExecute() {
                // Shows the shared progress dialog; onComplete and onException both dismiss it.
                showProgress("");
            }

            @Override
            public void onComplete(int status, final LoginResp resp) {
                dismissProgress();
                // A null response shows a generic toast and stops before any analytics are
                // recorded.
                if (resp == null) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "未知错误，请重试",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // The analytics label defaults to QQ, so a type other than the three known ones
                // signs in under QQ without logging a login_old event.
                String thirdPlatform = "QQ";
                if (snsType == BirthdayApi.SNSTYPE.qq.ordinal()) {
                    BirthdayUtils.logUmengEventWithLabel(MyApplication.getInstance().getApplicationContext(), "login_old", "qq");
                    thirdPlatform = "QQ";
                } else if (snsType == BirthdayApi.SNSTYPE.weixin.ordinal()) {
                    BirthdayUtils.logUmengEventWithLabel(MyApplication.getInstance().getApplicationContext(), "login_old", "weixin");
                    thirdPlatform = "WX";
                } else if (snsType == BirthdayApi.SNSTYPE.sina.ordinal()) {
                    BirthdayUtils.logUmengEventWithLabel(MyApplication.getInstance().getApplicationContext(), "login_old", "sina");
                    thirdPlatform = "WB";
                }
                MobclickAgent.onProfileSignIn(thirdPlatform, StringUtils.buildToken(resp.getSession().getUid()));

                // An under-age account (status 1 with a notice) gets the under-age warning, and
                // login processing stops there.
                if (resp.getSession().getStatus() == 1 && !TextUtils.isEmpty(resp.getSession().getStatusData())) {
                    LoginSuccessHandler.showUnderageWarning(activity, resp.getSession().getStatusData());
                    return;
                }

                // Token and snsId reach the handler only for weixin logins; other types pass empty
                // strings.
                LoginSuccessHandler.handleLogin(activity, resp, snsType == BirthdayApi.SNSTYPE.weixin.ordinal() ? token : "",
                    snsType == BirthdayApi.SNSTYPE.weixin.ordinal() ? snsId : "", new LoginSuccessHandler.LoginSuccessListener() {
                        @Override
                        public void onPre() {
                            showProgress("");
                        }

                        @Override
                        public void onSuccess() {
                            dismissProgress();
                            if (activity != null) {
                                ActivityUtils.sendKillLog(activity);
                                // An account with no phone is sent to LoginActivity in bind mode,
                                // with the sns credentials and fromStart as extras, whatever
                                // fromStart is.
                                if (TextUtils.isEmpty(MyApplication.getInstance().getCurrentUser().getPhone())) {
                                    Intent i = new Intent();
                                    i.setClass(activity, LoginActivity.class);
                                    i.putExtra("token", token);
                                    i.putExtra("snsId", snsId);
                                    i.putExtra("snsType", snsType);
                                    i.putExtra("fromBind", true);
                                    i.putExtra("fromStart", fromStart);
                                    activity.startActivity(i);
                                } else if (fromStart) {
                                    Intent i = new Intent();
                                    i.setClass(activity, MainFrameActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    activity.startActivity(i);
                                    ActivityUtils.sendKillGuide(activity);
                                }
                            }
                        }
                    });
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                dismissProgress();
                // A 401 sends the user to the bind screen after ActivityUtils.sendKillLog and a
                // 100 ms delay; any other code shows the exception message as a toast.
                if (exception.getCode() == 401) {
                    if (activity != null) {
                        ActivityUtils.sendKillLog(activity);
                        // new Handler() binds to the Looper of the thread running this callback,
                        // so that thread must have one.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent i = new Intent();
                                i.setClass(activity, LoginActivity.class);
                                i.putExtra("token", token);
                                i.putExtra("snsId", snsId);
                                i.putExtra("snsType", snsType);
                                i.putExtra("fromBind", true);
                                i.putExtra("fromStart", fromStart);
                                activity.startActivity(i);
                            }
                        }, 100);
                    }
                } else {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The field is cleared only when dismiss succeeds; if dismiss throws, the old dialog stays
     * referenced.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shorthand for a Weixin code login that was not started from the startup flow.
     */
    public void loginWithWeixin(String code) {
        loginWithWeixinCode(code, false);
    }

    /**
     * Incomplete responses end silently here, with no progress dialog or toast; errors show a
     * toast. Both access_token and openid are required.
     */
    public void loginWithWeixinCode(final String code, final boolean fromStart) {
        BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "微信授权失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(int status, BaseResp resp) {
                if (resp == null) {
                    return;
                }

                String token = resp.getValue("access_token");
                String openId = resp.getValue("openid");
                if (StringUtils.isBlank(token) || StringUtils.isBlank(openId)) {
                    return;
                }
                // The access token and openid become the token and snsId of loginWithSns.
                loginWithSns(BirthdayApi.SNSTYPE.weixin.ordinal(), token, openId, fromStart);
            }
        });
    }

    public void showProgress(String message) {
        try {
            dismissProgress();
            // The field is non-null here only if the dismiss inside dismissProgress threw, so this
            // tries once more before the dialog is replaced.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Any failure while creating or showing the dialog is swallowed, so login continues
            // with no progress shown.
            progressDialog = DialogUtils2.createProgressDialog(activity, message);
            progressDialog.show();
        } catch (Exception e) {

        }

    }
}

/*
 * Sends a verification code to the phone number passed in the intent and signs the user in with
 * the code they type. initView reads the intent extras and calls requestCode at once, which sends
 * the first SMS. Each successful send stores the server's "ticket" header. submitInputCode waits
 * for a full-length code and a ticket, then login picks phone-code login or social-account binding
 * by codeType. A 429 from a send opens a captcha dialog, whose result comes back through
 * resendCode to retry. After a phone login with the background flag set, showLoginSuccessDialog
 * and countdownTick post to each other once a second, sharing countdownSeconds, until navigation.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnedor.framework.utils.CodecUtils;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.new_birthday.view.dialog.AuthCodeDialog;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.CountDownViewForCode;
import com.telvito.birthdayplus.view.InputCodeView;
import com.telvito.birthdayplus.volley.RequestParams;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import kotlin.Unit;

import org.json.JSONObject;

public class AuthCodeActivity extends LoginStackHelpActivity {

    /**
     * Seconds left on the success dialog. showLoginSuccessDialog decrements it before each
     * one-second post, and countdownTick puts it back to 3 once it hits zero.
     */
    int countdownSeconds = 3;
    @BindView(R.id.get_code)
    CountDownViewForCode getCodeView;
    @BindView(R.id.inputCodeView)
    InputCodeView inputCodeView;
    /**
     * Captcha dialog created after a 429 from a send call. It is null until then, and null again
     * after dismissCodeDialog closes a showing one.
     */
    private AuthCodeDialog codeDialog;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    /**
     * Not bound by ButterKnife; it is assigned only when showLoginSuccessDialog first builds its
     * dialog, which always happens before any countdownTick runs.
     */
    TextView countdownTv;
    /**
     * ticket is replaced from the "ticket" header of every successful send, so login always uses
     * the most recent send's ticket; it stays null until the first send succeeds.
     */
    String phone, accessToken, snsId, ticket;
    /**
     * 0 selects phone-code login and 2 selects social-account binding in login; any other value
     * makes login do nothing.
     */
    int codeType;
    private int snsType;
    Dialog loginSuccessDialog;
    private String areaCode;
    /**
     * sendCount counts SMS sends only, since sendVoiceCode never increments it. codeLength is 5
     * for codeType 0 or 2, otherwise it stays 0; it is passed to both send APIs.
     */
    private int sendCount = 0, codeLength;
    /**
     * Runs when a send completes. Clearing the reference means the next 429 builds a new dialog;
     * if the dialog is not showing, the reference is kept.
     */
    private void dismissCodeDialog() {
        if (codeDialog != null && codeDialog.getDialog() != null && codeDialog.getDialog().isShowing()) {
            codeDialog.dismissAllowingStateLoss();
            codeDialog = null;
        }
    }

    /**
     * Called after every failed send. If a captcha dialog is still showing, it keeps it open and
     * asks it to load its captcha again instead of closing it.
     */
    private void dismissCodeDialogSafely() {
        if (codeDialog != null && codeDialog.getDialog() != null && codeDialog.getDialog().isShowing()) {
            codeDialog.loadCaptcha();
        }
    }

    /**
     * isNeedGift is resp.isLoggedIn() from the phone path, passed straight to the inherited
     * navigateAfterStart.
     */
    private void navigateAfterLogin(boolean isNeedGift) {
        navigateAfterStart(isNeedGift);
    }

    /**
     * Binds the social account from the intent to the phone number using the typed code. force
     * true sends force_connect "1"; only the confirm button of showBindConflictDialog passes true.
     */
    private void loginBySns(String code, boolean force) {
        JSONObject params = new JSONObject();
        try {
            params.put("sns_type", "" + snsType);
            params.put("sns_id", snsId);
            params.put("access_token", accessToken);
            params.put("login", phone);
            params.put("force_connect", force ? "1" : "0");
            params.put("code", code);
            params.put("ticket", ticket);
            if (!TextUtils.isEmpty(areaCode)) {
                params.put("countryCode", areaCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // snsType is sent as a string, and countryCode is only added when an area code came with
        // the intent.
        BirthdayApi.snsVerifyLogin(new RequestParams(params.toString()),
                new ApiCallback<LoginResp>() {
                    @Override
                    public void onComplete(int status, LoginResp resp) {
                        dismissProgress();
                        // A null response only shows a retry toast; the user stays on this screen
                        // with the code still entered.
                        if (resp == null) {
                            showToast("请重试");
                            return;
                        }
                        // Label for the analytics profile sign-in. It stays "QQ" when snsType
                        // matches none of the three ordinals checked below.
                        String type = "QQ";
                        if (snsType == BirthdayApi.SNSTYPE.qq.ordinal()) {
                            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "Reg_done", "qq");
                            type = "QQ";
                        } else if (snsType == BirthdayApi.SNSTYPE.weixin.ordinal()) {
                            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "Reg_done", "weixin");
                            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "weixin_login", "done");
                            type = "WX";
                        } else if (snsType == BirthdayApi.SNSTYPE.sina.ordinal()) {
                            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "Reg_done", "sina");
                            type = "WB";
                        }
                        // The uid goes through StringUtils.buildToken before it is used as the
                        // analytics user ID.
                        MobclickAgent.onProfileSignIn(type, StringUtils.buildToken(resp.getSession().getUid()));
                        // An under-age account (status 1 with a notice) gets the warning instead of
                        // normal login processing.
                        if (resp.getSession().getStatus() == 1 && !TextUtils.isEmpty(resp.getSession().getStatusData())) {
                            LoginSuccessHandler.showUnderageWarning(AuthCodeActivity.this, resp.getSession().getStatusData());
                        } else {
                            LoginSuccessHandler.onLoginSuccess(AuthCodeActivity.this, resp, new LoginSuccessHandler.LoginSuccessListener() {
                                @Override
                                public void onPre() {
                                }

                                @Override
                                public void onSuccess() {
                                    if (isFinishing())
                                        return;
                                    // The new-register mark is set only when the response reports
                                    // isLoggedIn and AppUtils2 says the version is not outdated.
                                    if (resp.isLoggedIn() && !AppUtils2.isVersionOutdated(AuthCodeActivity.this)) {
                                        AppUtils2.setNewRegister(resp.getSession().getUid(), true);
                                    }
                                    // This path navigates immediately and never shows the
                                    // countdown dialog, unlike loginByPhoneCode.
                                    navigateAfterStart(resp.isLoggedIn());
                                }
                            });
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        dismissProgress();
                        // 409 means the account is already bound elsewhere. The dialog offers a
                        // forced bind with the same code, or a switch to plain phone login.
                        if (e.getCode() == 409) {
                            showBindConflictDialog(code, e.getMessage());
                        } else {
                            showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onPreExecute() {
                        showProgress();
                    }
                });
    }

    /**
     * Signs in or registers using the area code, phone, typed code and the ticket from the latest
     * send.
     */
    private void loginByPhoneCode(String code) {
        BirthdayApi.easeLogin(areaCode, phone, code, ticket,
                new ApiCallback<LoginResp>() {

                    @Override
                    public void onComplete(int status, LoginResp resp) {
                        if (isFinishing())
                            return;
                        dismissProgress();
                        // A null response closes the progress indicator and does nothing else;
                        // unlike the social path, no toast is shown.
                        if (resp == null) {
                            return;
                        }
                        if (resp.getSession().getStatus() == 1 && !TextUtils.isEmpty(resp.getSession().getStatusData())) {
                            LoginSuccessHandler.showUnderageWarning(AuthCodeActivity.this, resp.getSession().getStatusData());
                        } else {
                            LoginSuccessHandler.onLoginSuccess(AuthCodeActivity.this, resp, new LoginSuccessHandler.LoginSuccessListener() {
                                @Override
                                public void onPre() {
                                }

                                @Override
                                public void onSuccess() {
                                    // isLoggedIn true is logged as a registration ("Reg_done"),
                                    // and false as an existing-user login ("login_old").
                                    if (resp.isLoggedIn()) {
                                        BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "Reg_done", "code");
                                    } else {
                                        BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "login_old", "code");
                                    }
                                    if (resp.isLoggedIn() && !AppUtils2.isVersionOutdated(AuthCodeActivity.this)) {
                                        AppUtils2.setNewRegister(resp.getSession().getUid(), true);
                                    }
                                    // With the person's background flag set, the user sees the
                                    // success dialog counting down from 3 before navigation;
                                    // otherwise navigation happens at once.
                                    if (!MyApplication.getInstance().getPerson().isBackgroundFlag()) {
                                        navigateAfterLogin(resp.isLoggedIn());
                                    } else {
                                        showLoginSuccessDialog(resp.isLoggedIn());
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        dismissProgress();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onPreExecute() {
                        showProgress();
                    }
                });
    }

    /**
     * Called by inputCodeView's listener. Example: with 4 of 5 digits typed, or while the first
     * send has not yet returned a ticket, it does nothing.
     */
    private void submitInputCode() {
        String code = inputCodeView.getCode();
        if (code.length() != inputCodeView.getNums() || TextUtils.isEmpty(ticket)) {
            return;
        }
        login(code);
    }

    /**
     * The dialog button index is ignored; the voice code is requested without captcha values.
     */
    private void requestVoiceCode(int which) {
        sendVoiceCode("", "");
    }

    /**
     * Same as requestVoiceCode but over SMS; this call does increment sendCount.
     */
    private void requestSmsCode(int which) {
        sendSmsCode("", "");
    }

    /**
     * Must run after ButterKnife.bind because it writes to phoneTv and inputCodeView. It reads the
     * extras "phone", "areaCode", "snsType", "token", "snsId" and "type".
     */
    private void initView() {
        phone = getIntent().getStringExtra("phone");
        areaCode = getIntent().getStringExtra("areaCode");
        snsType = getIntent().getIntExtra("snsType", 0);
        accessToken = getIntent().getStringExtra("token");
        snsId = getIntent().getStringExtra("snsId");
        codeType = getIntent().getIntExtra("type", 0);
        phoneTv.setText(phone);
        // Any codeType other than 0 or 2 leaves codeLength at its default 0.
        if (codeType == 0) {
            codeLength = 5;
        } else if (codeType == 2) {
            codeLength = 5;
        }
        inputCodeView.setOnListener(() -> submitInputCode());
        requestCode();
    }

    // 获取验证码回调
    private Unit resendCode(String captchaVerifyParam, String captchaResultParam, Boolean bool) {
        // true resends by voice and false by SMS, forwarding the captcha parameters unchanged; the
        // method returns null for its Unit result.
        if (bool) {
            sendVoiceCode(captchaVerifyParam, captchaResultParam);
        } else {
            sendSmsCode(captchaVerifyParam, captchaResultParam);
        }
        return null;
    }

    /**
     * Runs one second after each showLoginSuccessDialog call. From 3: the first show sets it to 2,
     * then ticks display 2 and 1, and the tick that finds 0 navigates, about 3 seconds after the
     * first show.
     */
    private void countdownTick(boolean flag) {
        if (countdownSeconds == 0) {
            navigateAfterLogin(flag);
            if (loginSuccessDialog != null && loginSuccessDialog.isShowing() && !CodecUtils.INSTANCE.isActivityDestroyed(this)) {
                loginSuccessDialog.dismiss();
                loginSuccessDialog = null;
            }
            // The dialog reference is cleared only if it was still showing. Touching outside
            // closes the dialog but does not stop the countdown or the navigation.
            countdownSeconds = 3;
            EventTracker.postString("update_data", "update_data");
        } else {
            countdownTv.setText(countdownSeconds + "秒后自动继续");
            showLoginSuccessDialog(flag);
        }
    }

    /**
     * sendSmsCode passes false and sendVoiceCode passes true, matching resendCode's choice of
     * channel. Nothing is shown once the activity is finishing.
     */
    private void showAuthCodeDialog(Boolean aBoolean) {
        if (isFinishing()) {
            return;
        }
        codeDialog = new AuthCodeDialog(this::resendCode, aBoolean, 2131493212);
        codeDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Social binding always starts unforced here; forcing happens only through the conflict
     * dialog.
     */
    public void login(String code) {
        if (codeType == 2) {
            loginBySns(code, false);
        } else if (codeType == 0) {
            loginByPhoneCode(code);
        }
    }

    /**
     * The button countdown starts before the request, and resetState re-enables it on a null
     * response or an error. Empty captcha strings are used for attempts made without a captcha.
     */
    public void sendSmsCode(String captchaVerifyParam, String captchaResultParam) {
        sendCount = sendCount + 1;
        getCodeView.startCountDown();
        BirthdayApi.sendVerifyCode(phone, areaCode, codeLength, captchaVerifyParam, captchaResultParam, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int status, BaseResp resp) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                dismissCodeDialog();
                if (resp == null) {
                    showToast("出了点错，请重新发送");
                    getCodeView.resetState();
                } else {
                    // A resend replaces the ticket, so a code from an earlier send is sent with a
                    // newer ticket.
                    ticket = resp.getHeader("ticket");
                    showToast("验证码发送成功");
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                if (isFinishing()) {
                    return;
                }
                getCodeView.resetState();
                // 429 (too many requests) switches to the captcha dialog instead of a toast; a
                // captcha retry from there comes back as an SMS send.
                if (e.getCode() == 429) {
                    showAuthCodeDialog(false);
                } else {
                    showToast(e.getMessage());
                }
                dismissCodeDialogSafely();
            }

            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }
        });
    }

    /**
     * Same flow as sendSmsCode but through the voice API, which takes the area code first, and it
     * does not add to sendCount.
     */
    public void sendVoiceCode(String captchaVerifyParam, String captchaResultParam) {
        getCodeView.startCountDown();
        BirthdayApi.sendVoiceCodeWithAuth(areaCode, phone, codeLength, captchaVerifyParam, captchaResultParam, new ApiCallback<BaseResp>() {
            @Override
            public void onComplete(int status, BaseResp resp) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                dismissCodeDialog();
                if (resp == null) {
                    showToast("出了点错，请重新发送");
                    getCodeView.resetState();
                } else {
                    ticket = resp.getHeader("ticket");
                    showToast("验证码发送成功");
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                getCodeView.resetState();
                if (e.getCode() == 429) {
                    showAuthCodeDialog(true);
                } else {
                    showToast(e.getMessage());
                }
                dismissCodeDialogSafely();
            }

            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }
        });
    }

    /**
     * bind must come before initView, which reads the bound views and sends the first code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_code_layout_2);
        ButterKnife.bind(this);
        setTitle("");
        initView();
    }

    /**
     * The dialog is built only on the first call, so its title and text follow that call's
     * isNeedGift. Every call, first or later, decrements the counter and schedules one
     * countdownTick.
     */
    public void showLoginSuccessDialog(boolean isNeedGift) {
        if (isFinishing()) {
            return;
        }
        if (loginSuccessDialog == null) {
            loginSuccessDialog = new Dialog(this, R.style.LittleDialog);
            View waitingView = getLayoutInflater().inflate(R.layout.dialog_login_end_layout, null);
            TextView tv_title = (TextView) waitingView.findViewById(com.netease.nim.uikit.R.id.tv_title);
            TextView tv_content = (TextView) waitingView.findViewById(com.netease.nim.uikit.R.id.tv_content);
            countdownTv = (TextView) waitingView.findViewById(R.id.tv_countdown);
            tv_title.setText(isNeedGift ? "注册成功" : "登录成功");
            tv_content.setText(isNeedGift ? "在'我的-设置-我的账号'中可以设置新密码" : "在'我的-设置-我的账号'中可以修改登录密码");
            countdownTv.setText("3秒后自动继续");
            WindowManager.LayoutParams wl = loginSuccessDialog.getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            wl.x = 0;
            wl.y = 0;
            wl.gravity = Gravity.CENTER;
            wl.dimAmount = 0.5f;
            loginSuccessDialog.getWindow().setAttributes(wl);
            loginSuccessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loginSuccessDialog.setContentView(waitingView);
            loginSuccessDialog.setCanceledOnTouchOutside(true);
            loginSuccessDialog.show();
        }
        // Example: the first call shows "3秒后自动继续", then lowers the counter from 3 to 2 before the
        // next tick displays it.
        countdownSeconds = countdownSeconds - 1;
        new Handler().postDelayed(() -> countdownTick(isNeedGift), 1000);
    }

    /**
     * "绑定" repeats the social login with the same code and force set. The other button opens
     * LoginActivity, passing fromStart and fromLogin, and closes this screen.
     */
    public void showBindConflictDialog(final String code, String msg) {
        DialogUtils2.showAlertDialog(this, "", msg, "绑定", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                loginBySns(code, true);
            }
        }, "手机号直接登录", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent();
                intent.setClass(AuthCodeActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("fromStart", fromStart);
                intent.putExtra("fromLogin", true);
                startActivity(intent);
                AuthCodeActivity.this.finish();
            }
        });
    }

    /**
     * Bound to the get_code button and also called by initView, so the very first request always
     * goes out as SMS without asking. Later calls let the user choose voice (confirm) or SMS.
     */
    @OnClick(R.id.get_code)
    public void requestCode() {
        // after the first send, offer a voice call as an alternative to SMS
        if (sendCount > 0) {
            DialogUtils2.showMessageDialog(this, "没有收到验证码？点击确认按钮后，生日管家将通过电话通知您验证码，请注意接听来电", "确定", which -> requestVoiceCode(which), "短信验证码", which -> requestSmsCode(which));
            return;
        }
        sendSmsCode("", "");
    }

}

/*
 * Signs a user in with account and password, or through WeChat, QQ or Weibo authorisation, and
 * offers help menus for recovering a password. onCreate binds the views, creates the three SDK
 * clients and then calls initView, which wires every click and text listener. The more, WeChat and
 * login buttons do nothing but show a toast until the agreement dot has been toggled on. Password
 * logins go from doLogin to BirthdayApi.login and come back in loginCallback, while QQ and Weibo
 * results arrive through onActivityResult and their listeners before reaching LoginHelper. The
 * fields failCount and countdown, and the two lazily built dialogs, carry state between these
 * calls.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.onelogin.LoginBottomDialogApp;
import com.telvito.birthdayplus.onelogin.LoginInterface;
import com.telvito.birthdayplus.utils.AppPackageUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.LoginHelper;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByAccountActivity extends LoginStackHelpActivity {

    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.iv_agreement)
    ImageView ivAgreement;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.agreement_layout)
    LinearLayout agreementLayout;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_agreement_privacy)
    TextView tvAgreementPrivacy;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * Starts false, so the more, WeChat and password-login buttons each show a toast until the
     * user taps the dot once; every further tap flips it again.
     */
    private boolean agreementChecked = false;
    private boolean passwordVisible;
    /**
     * Seconds left before showCopySuccessDialog launches QQ; it counts down from 3 to 0 and is put
     * back to 3 once QQ is opened.
     */
    private int countdown = 3;
    /**
     * Counts failed password logins except those with code 421; once it reaches 3, doLogin shows
     * the too-many-failures dialog instead of calling the server. Nothing in this class sets it
     * back to zero.
     */
    private int failCount = 0;
    private Dialog loadingDialog;
    private ImageView loadingImage;
    private Dialog qqGroupDialog;
    private TextView tvDialogTitle;
    private TextView tvDialogContent;
    private TextView tvCountdown;
    /**
     * HTML text, shown by copyGroupAndOpenQq in its confirm dialog.
     */
    private String groupTipText = "如果以上登录方式仍未解决您遇到的<br/>问题,请加QQ群:<caption align=center><u>123456789</u></caption><br/>联系管理员,我们会为您处理的";

    /**
     * Used in two places: to look up QQ's installed version code and to get QQ's launch intent.
     */
    private String qqPackageName = "com.tencent.mobileqq";

    private String qqGroupNumber = "123456789";

    private SsoHandler ssoHandler;
    private IWXAPI wxApi;

    /**
     * The same dialog instance is passed in on every tap, so a tap while it is attached closes it
     * instead of showing it again.
     */
    private void onMoreClick(LoginBottomDialogApp dialog, View view) {
        if (!agreementChecked) {
            showToast("请阅读并同意用户协议和隐私政策");
            return;
        }
        if (dialog.isAdded()) {
            dialog.dismiss();
        } else {
            dialog.showIfNotShowing(getFragmentManager());
        }
    }

    private void onWeixinClick(View view) {
        if (!agreementChecked) {
            showToast("请阅读并同意用户协议和隐私政策");
            return;
        }
        loginWithWeixin();
    }

    private void onLoginClick(View view) {
        if (!agreementChecked) {
            showToast("请阅读并同意用户协议和隐私政策");
            return;
        }
        doLogin();
    }

    private void onPrivacyClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        // Opens the privacy page in WebBrowserActivity with forceClose set to true; SINGLE_TOP
        // keeps a second copy from starting if that activity is already on top.
        intent.putExtra("url", "https://links.example/privacy");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forceClose", true);
        startActivity(intent);
    }

    private void onAgreementClick(View view) {
        openUserAgreement();
    }

    /**
     * Network and WeChat presence are checked first, so no request is sent and no waiting dialog
     * appears when either is missing.
     */
    private void loginWithWeixin() {
        if (!BirthdayApi.isNetworkConnected(this)) {
            showToast("没有连接网络");
            return;
        }

        if (!isWeixinInstalled()) {
            showToast("尚未安装微信");
            return;
        }

        BirthdayUtils.logUmengEvent(this, "weixin_auth");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state field marks the request as "start" when fromStart is true and as "forLog"
        // otherwise.
        req.state = fromStart ? "start" : "forLog";
        wxApi.sendReq(req);
        // Shown right after the request is sent; onResume later dismisses it.
        showWeixinWaitingDialog();
    }

    private void loginWithQq() {
        if (!isNetworkAvailable()) {
            showToast("没有连接网络");
            return;
        }
        // The result reaches qqLoginListener only because onActivityResult forwards it to Tencent.
        tencent.login(this, "get_user_info", qqLoginListener);
    }

    private Tencent tencent;
    /**
     * Errors and cancellation are ignored silently; only onComplete acts.
     */
    IUiListener qqLoginListener = new IUiListener() {
        public void onComplete(Object o) {
            JSONObject json = (JSONObject) o;
            if (json == null) {
                return;
            }
            String token = json.optString("access_token");
            String openId = json.optString("openid");
            // Token and openid are joined before the blank test, so the retry toast appears only
            // when both are blank; an empty token with openid "x" gives "x", and login still
            // proceeds.
            if (StringUtils.isBlank(token + openId)) {
                showToast("请重试...");
                return;
            }
            // Hands the token and openid to LoginHelper with type TYPE_OTHER and the fromStart
            // flag.
            new LoginHelper(LoginByAccountActivity.this).loginWithSns(SnsEntity.TYPE_OTHER, token, openId, fromStart);
        }

        public void onError(UiError uiError) {
        }

        public void onCancel() {
        }
    };

    /**
     * 更新登录按钮的颜色
     */
    private void updateLoginButton() {
        // Only changes the button's colours; the button is never disabled here, so doLogin
        // re-checks both fields itself.
        if (etAccount.getText().length() > 0 && etPassword.getText().length() > 0) {
            btnLogin.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
            btnLogin.setBackgroundResource(R.drawable.inform_btn_bk);
        } else {
            btnLogin.setBackgroundResource(R.drawable.disabled_btn_bk);
            btnLogin.setTextColor(getResources().getColor(R.color.death_grey));
        }
    }

    /**
     * 显示登录失败多次的dialog
     */
    private void showTooManyFailuresDialog() {
        // Builds a new full-screen dimmed dialog on every call; touching outside closes it, and
        // its link leaves this screen for LoginActivity.
        final Dialog dialog = new Dialog(LoginByAccountActivity.this, R.style.MyDialog);
        LayoutInflater inflater = getLayoutInflater();
        // Inflate the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.alert_account_dialog, null);

        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvLink = (TextView) dialogView.findViewById(R.id.tv_link);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToLoginActivity();
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.x = 0;  //设置对话框的位置
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;  //设置对话框昏暗度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示QQ微博登录
     */
    private void showQqWeiboLoginOptions() {
        String[] btns = {"QQ登录", "微博登录"};
        // Index 0 starts QQ login and index 1 starts Weibo login, each after logging an analytics
        // event with the matching label.
        DialogUtils2.showListDialog(this, "", btns, new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                if (i == 0) {
                    BirthdayUtils.logUmengEventWithLabel(LoginByAccountActivity.this, "click_qq_weibo", "qq");
                    loginWithQq();
                } else if (i == 1) {
                    BirthdayUtils.logUmengEventWithLabel(LoginByAccountActivity.this, "click_qq_weibo", "weibo");
                    loginWithWeibo();
                }
            }
        });
    }

    /**
     * 使用微博登录
     */
    private void loginWithWeibo() {
        if (!isNetworkAvailable()) {
            showToast("没有连接网络");
            return;
        }
        // On success the token, expiry time and uid are written to the "sina_auth" preferences
        // with commit, which writes synchronously, before onSinaTokenReceived fetches the profile
        // and logs in.
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
                showToast("授权成功");
                SharedPreferences.Editor editor = getSharedPreferences("sina_auth", MODE_PRIVATE).edit();
                editor.putString("token", oauth2AccessToken.getToken());
                editor.putLong("expiresTime", oauth2AccessToken.getExpiresTime());
                editor.putString("uid", oauth2AccessToken.getUid());
                editor.commit();
                onSinaTokenReceived(oauth2AccessToken.getToken(), oauth2AccessToken.getUid());
            }

            @Override
            public void cancel() {
                showToast("取消授权");
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                showToast("授权失败:" + wbConnectErrorMessage.getErrorMessage());
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 显示带下划线的文字
        tvAgreement.setText(Html.fromHtml("同意<u>用户协议</u>"));
        tvAgreementPrivacy.setText(Html.fromHtml("和 <u>隐私政策</u>"));
        tvOther.setText(Html.fromHtml("<u>需要帮助？</u>"));
        ivBack.setImageBitmap(TintUtils.createTintedBitmapFromRes(this, R.drawable.back, getResources().getColor(R.color.black)));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 设置不明文显示
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // 点击iv_switch 是否按照明文显示
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between visible and hidden password input, and the switch icon follows the
                // same flag.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    ivSwitch.setImageResource(R.drawable.open);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivSwitch.setImageResource(R.drawable.colse);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor back to the start, so it is placed
                // at the end of the text again.
                etPassword.setSelection(etPassword.getText().length());
            }
        });
        // 控制圆点的选中与否
        if (agreementChecked) {
            ivAgreement.setImageResource(R.drawable.day__ic_yuan_selected);
        } else {
            ivAgreement.setImageResource(R.drawable.day__ic_yuan_normal);
        }
        // Each tap flips agreementChecked and swaps the dot image to match; the gated buttons read
        // the flag at click time.
        ivAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreementChecked = !agreementChecked;
                if (agreementChecked) {
                    ivAgreement.setImageResource(R.drawable.day__ic_yuan_selected);
                } else {
                    ivAgreement.setImageResource(R.drawable.day__ic_yuan_normal);
                }
            }
        });
        // 显示用户协议
        tvAgreement.setOnClickListener(this::onAgreementClick);

        // 显示隐私政策
        tvAgreementPrivacy.setOnClickListener(this::onPrivacyClick);
        // 显示找回密码的选择方式
        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BirthdayUtils.logUmengEventWithLabel(LoginByAccountActivity.this, "password_seek", "click");
                // Indexes 0 to 3 map to the four entries in order: phone or email recovery,
                // QQ/Weibo login, changed phone, and other problems, each logged under
                // "password_seek" with its own label.
                String[] btns = {"手机号/邮箱号找回密码", "QQ/微博登录 (只针对老用户)", "换手机号了并且忘记密码", "其他问题"};
                DialogUtils2.showListDialog(LoginByAccountActivity.this, "", btns, new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int i) {
                        if (i == 0) {
                            BirthdayUtils.logUmengEventWithLabel(LoginByAccountActivity.this, "password_seek", "click_phone_email");
                            showFindPasswordOptions();
                        } else if (i == 1) {
                            BirthdayUtils.logUmengEventWithLabel(LoginByAccountActivity.this, "password_seek", "click_qq_weibo");
                            showQqWeiboLoginOptions();
                        } else if (i == 2) {
                            BirthdayUtils.logUmengEventWithLabel(LoginByAccountActivity.this, "password_seek", "click_phone_change");
                            onChangePhoneHelp();
                        } else if (i == 3) {
                            BirthdayUtils.logUmengEventWithLabel(LoginByAccountActivity.this, "password_seek", "click_other");
                            copyGroupAndOpenQq();
                        }
                    }
                });
            }
        });
        // Built once here and captured by the ivMore listener, so onMoreClick always works on this
        // same instance; its login request is routed to loginWithWeibo.
        LoginBottomDialogApp more = LoginBottomDialogApp.newInstance(new LoginInterface() {
            @Override
            public void onLoginRequested() {
                loginWithWeibo();
            }
        });
        more.setShowPwdEntry(false);
        more.setShowMsgEntry(true);

        btnLogin.setOnClickListener(this::onLoginClick);

        // 微信登录
        ivWeixin.setOnClickListener(this::onWeixinClick);

        // 更多的弹出框, 微博登陆和手机短信登陆
        ivMore.setOnClickListener(view -> onMoreClick(more, view));

        // Both watchers recolour the login button after every edit of either field.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
            }
        });
    }

    /**
     * Shared by every password login: onPreExecute shows the progress message, and both onComplete
     * and onException dismiss it before doing anything else.
     */
    private ApiCallback<LoginResp> loginCallback = new ApiCallback<LoginResp>() {
        @Override
        public void onComplete(int resultCode, final LoginResp resp) {
            dismissProgress();
            // The profile sign-in is recorded only when a session came back. A null response or
            // session stops here, before any session field is read.
            if (resp != null && resp.getSession() != null) {
                MobclickAgent.onProfileSignIn(StringUtils.buildToken(resp.getSession().getUid()));
            }
            if (resp == null || resp.getSession() == null) {
                return;
            }

            // Status 1 with non-empty status data shows the underage warning and stops, so the
            // success handler does not run for that session.
            if (resp.getSession().getStatus() == 1 && !TextUtils.isEmpty(resp.getSession().getStatusData())) {
                LoginSuccessHandler.showUnderageWarning(LoginByAccountActivity.this, resp.getSession().getStatusData());
                return;
            }
            LoginSuccessHandler.onLoginSuccess(LoginByAccountActivity.this, resp, new LoginSuccessHandler.LoginSuccessListener() {
                @Override
                public void onSuccess() {
                    // The listener can fire after the user has left this screen; a finishing
                    // activity shows no toast and does not navigate.
                    if (isFinishing()) {
                        return;
                    }

                    showToast("登录成功!");

                    navigateAfterStart(resp.isLoggedIn());
                    // The group step runs only when the launching intent carried "birthdayGroup"
                    // set to true.
                    if (getIntent().getBooleanExtra("birthdayGroup", false)) {
                        joinBirthdayGroup();
                    }
                }

                @Override
                public void onPre() {

                }
            });
        }

        @Override
        public void onException(BirthdayPlusException ex) {
            dismissProgress();
            // Code 421 opens the password-error dialog and does not count toward failCount; any
            // other error shows its message as a centred toast and adds one.
            if (ex.getCode() == 421) {
                showPasswordErrorDialog();
            } else {
                Toast toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                failCount++;
            }
        }

        @Override
        public void onPreExecute() {
            showProgress("请稍候...");
        }
    };

    /**
     * 登录
     */
    private void doLogin() {
        BirthdayUtils.logUmengEventWithLabel(LoginByAccountActivity.this, "login", "login");
        // Checks run in order: empty account, empty password (which also focuses the field), no
        // network, then too many failures; the first match shows its message and stops.
        if (android.text.TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            showToast("请输入手机号码/注册邮箱或者用户名");
            return;
        }
        if (android.text.TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            showToast("请输入密码");
            etPassword.requestFocus();
            return;
        }
        if (!isNetworkAvailable()) {
            showToast("请检查您的网络连接!");
            return;
        }

        // After three failures other than 421, failCount is 3, so 3 > 2 holds and the fourth
        // attempt shows the dialog instead of sending a request.
        if (failCount > 2) {
            showTooManyFailuresDialog();
            return;
        }

        // The account is trimmed but the password is sent as typed, so a password "  ab " passes
        // the trimmed emptiness check and is sent with its spaces.
        BirthdayApi.login(etAccount.getText().toString().trim(),
                etPassword.getText().toString(), loginCallback);
    }

    private void openBirthgroupWeixin() {
        Intent in = new Intent();
        in.setClass(MyApplication.getInstance().getApplicationContext(), BirthgroupWeixinActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(in);
    }

    /**
     * 重写父类的onCreate()方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f_auth);
        // Must follow setContentView so the bound ids can be found, and initView must follow it
        // because it uses the bound views.
        ButterKnife.bind(this);
        // tencent, wxApi and ssoHandler are created before initView, because the listeners it
        // installs call into them.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        ssoHandler = new SsoHandler(this);
        initView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to both the QQ and the Weibo SDK; without this forwarding their
        // login listeners are not called.
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        // QQ 登录的回调
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        // 微博 SSO 回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Builds and shows the waiting dialog only while no dialog exists yet. onResume dismisses it
     * and drops the reference.
     */
    public void showWeixinWaitingDialog() {
        // The null check keeps repeated WeChat taps from stacking dialogs; the reference is
        // cleared only in onResume.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.MyDialog);
            LayoutInflater inflater = getLayoutInflater();
            // Inflate the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.wechat_loading_dialog, null);
            loadingImage = (ImageView) dialogView.findViewById(R.id.iv_loading);

            // start loading animation
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely);
            // The rotation starts here and is cleared in onResume along with the dialog.
            loadingImage.startAnimation(animation);

            WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.x = 0;  //设置对话框的位置
            lp.y = 0;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.5f;  //设置对话框昏暗度
            loadingDialog.getWindow().setAttributes(lp);
            loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loadingDialog.setContentView(dialogView);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();
        }
    }

    /**
     * Reached from loginCallback when the server answers 421; the first button copies the group
     * number and the second opens FindPasswordActivity without finishing this screen.
     */
    public void showPasswordErrorDialog() {
        DialogUtils2.showTwoButtonDialog(this, "密码输入错误",
                "建议使用手机免密码登录或者加入QQ群" + qqGroupNumber + "，联系管理员帮您找回密码",
                "复制群号", new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int i) {
                        // On API levels above 11 the number is set as ClipData; otherwise the
                        // older setText call is used.
                        if (Build.VERSION.SDK_INT > 11) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //得到剪贴板的管理实例
                            ClipData clip = ClipData.newPlainText(qqGroupNumber, qqGroupNumber);
                            cmb.setPrimaryClip(clip);
                        } else {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //得到剪贴板的管理实例
                            cmb.setText(qqGroupNumber);
                        }
                        showToast("群号已复制");
                    }
                }, "自己找回", new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int i) {
                        Intent in1 = new Intent();
                        in1.setClass(LoginByAccountActivity.this, FindPasswordActivity.class);
                        in1.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(in1);
                    }
                });
    }

    public void onChangePhoneHelp() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both references are set only after showWeixinWaitingDialog; clearing loadingDialog lets
        // the next WeChat attempt build a fresh dialog.
        if (loadingDialog != null && loadingImage != null) {
            loadingDialog.dismiss();
            loadingImage.clearAnimation();
            loadingDialog = null;
        }

    }

    public void joinBirthdayGroup() {
        // Without an entity of TYPE_ALT the group screen opens at once; otherwise the server's
        // status decides.
        SnsEntity altEntity = BirthdayUtils.findSnsEntity(SnsEntity.TYPE_ALT);
        if (altEntity == null) {
            openBirthgroupWeixin();
            return;
        }
        BirthdayApi.getWxStatus(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int resultCode, BaseResp result) {
                if (result != null && StringUtils.isNotBlank(result.getBody())) {
                    try {
                        JSONObject json = new JSONObject(result.getBody());
                        // Binding is read again when the reply arrives, and the group screen opens
                        // if the binding is gone or "subscribe" is not 1. For example,
                        // {"subscribe":0} and a body without that key (optInt gives 0) both open
                        // it. A null or blank body, a parse error or a request exception opens
                        // nothing.
                        boolean bind = BirthdayUtils.findSnsEntity(SnsEntity.TYPE_ALT) != null;
                        boolean subscribe = json.optInt("subscribe") == 1;
                        if (!bind || !subscribe) {
                            openBirthgroupWeixin();
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {

            }
        });
    }

    /**
     * 微博登录的回调
     */
    private void onSinaTokenReceived(final String token, final String openID) {
        BirthdayApi.getWeiboUserInfo(token, openID, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int resultCode, BaseResp data) {
                // The nickname from "screen_name" is stored, login starts, and the edit is
                // committed afterwards; if fetching the profile fails, login still goes ahead
                // without a nickname.
                JSONObject json = data.getBodyJson();
                SharedPreferences.Editor editor = getSharedPreferences("sina_auth", MODE_PRIVATE).edit();
                editor.putString("nickname", json.optString("screen_name"));
                loginWithSina(token, openID);
                editor.commit();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                loginWithSina(token, openID);
            }
        });
    }

    /**
     * 跳转到用户协议展示的地方
     */
    private void openUserAgreement() {
        Intent in = new Intent();
        in.setClass(LoginByAccountActivity.this, WebBrowserActivity.class);
        // Unlike the privacy page, this intent passes a "style" of 0 and no "url" extra.
        in.putExtra("style", 0);
        in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        in.putExtra("forceClose", true);
        startActivity(in);
    }

    /**
     * 跳转到登录页面
     */
    private void jumpToLoginActivity() {
        Intent in = new Intent();
        in.setClass(LoginByAccountActivity.this, LoginActivity.class);
        // Passes on fromStart and marks the jump with fromLogin, then finishes this activity so it
        // is not left below LoginActivity.
        in.putExtra("fromStart", fromStart);
        in.putExtra("fromLogin", true);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(in);
        finish();
    }

    /**
     * 找回密码的对话框
     */
    public void showFindPasswordOptions() {
        String[] btns = {"手机号找回密码", "邮箱号找回密码"};
        DialogUtils2.showListDialog(this, "选择", btns, new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                Intent in = new Intent();
                // Index 0 opens phone recovery and index 1 opens email recovery; any other index
                // returns without starting anything, and a started screen gets the NEW_TASK flag.
                if (i == 0) {
                    BirthdayUtils.logUmengEventWithLabel(LoginByAccountActivity.this, "click_phone_email", "phone");
                    in.setClass(LoginByAccountActivity.this, FindPasswordActivity.class);
                } else if (i == 1) {
                    BirthdayUtils.logUmengEventWithLabel(LoginByAccountActivity.this, "click_phone_email", "email");
                    in.setClass(LoginByAccountActivity.this, FindPasswordByEmailActivity.class);
                } else {
                    return;
                }
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
            }
        });
    }


    /**
     * 复制群号并且打开QQ
     */
    public void copyGroupAndOpenQq() {
        DialogUtils2.showConfirmDialog(this, groupTipText, "复制群号并打开QQ", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                // A version code above 0 is taken to mean QQ is installed; only then is the group
                // number copied and the countdown dialog started.
                final int version = AppPackageUtils.getVersionCode(LoginByAccountActivity.this, qqPackageName);
                if (version > 0) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //得到剪贴板的管理实例
                    cmb.setText(qqGroupNumber);
                    showCopySuccessDialog();
                } else {
                    showToast("您的手机未安装QQ");
                }
            }
        });
    }

    /**
     * 显示群号已经复制对话框
     */
    public void showCopySuccessDialog() {
        // The dialog is built only on the first call; later calls from the delayed runnable just
        // decrement countdown and post again.
        if (qqGroupDialog == null) {
            qqGroupDialog = new Dialog(LoginByAccountActivity.this, R.style.MyDialog);
            LayoutInflater inflater = getLayoutInflater();
            // Inflate the layout for the dialog
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.alt_content_dialog, null);
            tvDialogTitle = (TextView) dialogView.findViewById(com.netease.nim.uikit.R.id.tv_title);
            tvDialogContent = (TextView) dialogView.findViewById(com.netease.nim.uikit.R.id.tv_content);
            tvCountdown = (TextView) dialogView.findViewById(R.id.tv_countdown);

            tvDialogTitle.setVisibility(View.GONE);
            tvDialogContent.setText("QQ群号已经成功复制");
            tvCountdown.setText("3秒后打开QQ");

            WindowManager.LayoutParams lp = qqGroupDialog.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.x = 0;  //设置对话框的位置
            lp.y = 0;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.5f;  //设置对话框昏暗度
            qqGroupDialog.getWindow().setAttributes(lp);
            qqGroupDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            qqGroupDialog.setContentView(dialogView);
            qqGroupDialog.setCanceledOnTouchOutside(true);
            qqGroupDialog.show();
        }
        // Traced from countdown 3: the first call makes it 2 and posts. After one second the text
        // shows 2 and the method runs again, making it 1. Next time the text shows 1 and countdown
        // drops to 0. The following run sees 0, launches QQ, closes the dialog and resets
        // countdown to 3, so QQ opens about three seconds after the copy.
        countdown--;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdown == 0) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(qqPackageName);
                    startActivity(intent);
                    qqGroupDialog.dismiss();
                    qqGroupDialog = null;
                    countdown = 3;
                } else {
                    tvCountdown.setText(countdown + "秒后打开QQ");
                    showCopySuccessDialog();
                }
            }
        }, 1000);
    }

    public boolean isWeixinInstalled() {
        return WeChatShareHelper.getInstance(this).isWeChatInstalled();
    }


    public void loginWithSina(String token, String openId) {
        // Uses the position of sina in the SNSTYPE enum as the type, where the QQ path passes
        // SnsEntity.TYPE_OTHER.
        new  LoginHelper(this).loginWithSns(BirthdayApi.SNSTYPE.sina.ordinal(), token, openId, fromStart);
    }
}

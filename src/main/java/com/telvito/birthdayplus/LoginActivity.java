/*
 * Runs the phone-number sign-in screen. It reads mode flags and any social-account data from the
 * launching intent, sets the title for the mode, and wires the listeners. The Next, WeChat and
 * more-options entries all refuse to proceed until the agreement box is ticked. A typed number
 * goes to AuthCodeActivity along with the area code and social data. WeChat and Weibo instead
 * start each SDK's authorization, and Weibo results come back through onActivityResult into the
 * SsoHandler before LoginHelper finishes the login. In bind mode a one-tap login also starts
 * during creation.
 */
package com.telvito.birthdayplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.onelogin.LoginBottomDialogApp;
import com.telvito.birthdayplus.onelogin.OneLoginManager;
import com.telvito.birthdayplus.onelogin.LoginCallback;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.LoginHelper;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.EventTracker;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.ApiCallback;

import org.json.JSONObject;

public class LoginActivity extends LoginStackHelpActivity {

    @BindView(2131296427)
    LinearLayout agreementLayout;
    @BindView(2131296737)
    Button btnNext;
    @BindView(2131297363)
    EditText etPhone;
    @BindView(2131297892)
    ImageView ivAgreement;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(2131297939)
    ImageView ivClear;
    @BindView(2131298073)
    ImageView ivMore;
    @BindView(2131298169)
    ImageView ivWeixin;
    @BindView(2131300105)
    TextView tvAgreement;
    @BindView(2131300106)
    TextView tvAgreementPrivacy;
    @BindView(2131300121)
    TextView tvAreaCode;
    @BindView(2131300298)
    TextView tvExplain;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Consent checkbox state. It starts unticked on each creation and only onAgreementToggle flips
     * it. The Next, WeChat, more-options and Weibo paths show a toast and stop while it is false.
     */
    private boolean agreementChecked = false;
    /**
     * Mode flags filled by readIntentExtras. fromBind wins over fromLogin in both initView and
     * submitPhone, and fromRegister defaults to true when the extra is absent.
     */
    private boolean fromLogin;
    private boolean fromRegister;
    private boolean fromBind;
    /**
     * Created in onCreate. Both the Weibo authorize call and the result relay in onActivityResult
     * go through this one instance.
     */
    private SsoHandler ssoHandler;
    /**
     * Dialling code without the plus sign, sent to AuthCodeActivity. It is replaced when
     * ChooseCityCodeActivity returns under request code 2.
     */
    private String areaCode = "86";
    /**
     * Social-account data from the launching intent, forwarded unchanged to AuthCodeActivity and
     * to the one-tap login. snsType defaults to 0 and the strings to null.
     */
    private String snsId;
    private int snsType;
    private String token;
    private IWXAPI wxApi;
    /**
     * Built lazily by showLoadingDialog after a WeChat request and cleared in onResume, so the
     * spinner covers the hand-off to WeChat until this screen is back in front.
     */
    private Dialog loadingDialog;
    private ImageView loadingImage;


    /**
     * Stores the server's audit state in the application-wide liveConnected flag. The flag is true
     * only when the response header status equals "0"; an exception forces it false, and a null
     * response leaves it unchanged. Both outcomes are also posted to EventTracker under
     * past_auditing.
     */
    private void checkAuditing() {
        BirthdayApi.getAuditingStatus(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int reqId, BaseResp resp) {
                if (resp == null) {
                    return;
                }
                MyApplication.getInstance().liveConnected = "0".equals(resp.getHeader("status"));
                EventTracker.postValue(Boolean.class, "past_auditing", MyApplication.getInstance().liveConnected);

            }

            @Override
            public void onException(BirthdayPlusException exception) {
                MyApplication.getInstance().liveConnected = false;
                EventTracker.postValue(Boolean.class, "past_auditing", Boolean.FALSE);

            }
        });
    }

    /**
     * Fetches the Weibo profile for the token and uid and keeps its screen_name as nickname in the
     * sina_auth preferences, then completes the SNS login. A failed lookup still completes the
     * login, just without storing a nickname.
     */
    private void loginWithSina(final String token, final String uid) {
        BirthdayApi.getWeiboUserInfo(token, uid, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                finishSinaLogin(token, uid);
            }

            @Override
            public void onComplete(int reqId, BaseResp resp) {
                JSONObject json = resp.getBodyJson();
                SharedPreferences preferences = getSharedPreferences("sina_auth", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("nickname", json.optString("screen_name"));
                finishSinaLogin(token, uid);
                editor.commit();
            }
        });
    }

    /**
     * Opens the in-app browser with style 0 and forceClose set. Unlike onPrivacyClick, no url
     * extra is passed.
     */
    private void openUserAgreement() {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("style", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forceClose", true);
        startActivity(intent);
    }


    /**
     * Validates the typed number and starts AuthCodeActivity with request code 1. Empty text and
     * text rejected by StringUtils.isNumericOrEmpty each show their own toast and stop. Area code,
     * social data and fromStart travel with the number so the code screen can continue the same
     * flow.
     */
    private void submitPhone() {
        if (!this.agreementChecked) {
            showToast("请先同意生日管家用户协议");
            return;
        }
        String phone = this.etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (StringUtils.isNumericOrEmpty(phone)) {
            // type stays 0 for login and register and becomes 2 only in bind mode. For example,
            // fromBind=false with fromLogin=true sends 0.
            int type = 0;
            Intent intent = new Intent();
            intent.setClass(this, AuthCodeActivity.class);
            intent.putExtra("areaCode", this.areaCode);
            intent.putExtra("phone", phone);
            intent.putExtra("snsType", this.snsType);
            intent.putExtra("token", this.token);
            intent.putExtra("snsId", this.snsId);
            intent.putExtra("fromStart", fromStart);
            if (fromBind) {
                type = 2;
            } else if (fromLogin || fromRegister) {
                type = 0;
            }
            intent.putExtra("type", type);
            startActivityForResult(intent, 1);
        } else {
            showToast("输入的手机号格式不对");
        }
    }

    /**
     * Copies mode flags and social data from an intent; a null intent keeps the previous values.
     * onCreate and onNewIntent call it before initView, because initView reads these flags.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        fromBind = intent.getBooleanExtra("fromBind", false);
        fromLogin = intent.getBooleanExtra("fromLogin", false);
        fromRegister = intent.getBooleanExtra("fromRegister", true);
        this.snsType = intent.getIntExtra("snsType", 0);
        this.snsId = intent.getStringExtra("snsId");
        this.token = intent.getStringExtra("token");
    }

    /**
     * Records privacy consent, then starts the SDKs, A/B config loading and the audit-status
     * check. It is reached only from onAgreementToggle while AppUtils reports no stored consent.
     */
    private void acceptAgreement() {
        AppUtils.setPrivacyAgreed(true);
        MyApplication.getInstance().initSdks();
        BirthdayApi.loadAbTest();
        checkAuditing();
    }

    /**
     * Applies mode-dependent text, tints the back icon and attaches the click listeners. It runs
     * again from onNewIntent, so the state it sets must follow the current flags.
     */
    private void initView() {
        tvAgreement.setText(Html.fromHtml("同意<u>用户协议</u>"));
        tvAgreementPrivacy.setText(Html.fromHtml("和 <u>隐私政策</u>"));
        // If none of the three flags is set, the title and explanation keep their layout defaults.
        if (fromBind) {
            tvTitle.setText("绑定手机号");
            tvExplain.setVisibility(View.VISIBLE);
        } else if (fromLogin) {
            tvTitle.setText("手机快速登录");
            tvExplain.setVisibility(View.GONE);
        } else if (fromRegister) {
            tvTitle.setText("手机快速注册");
            tvExplain.setVisibility(View.GONE);
        }
        ivBack.
                setImageBitmap(
                        ThemeUtils.createTintedBitmapFromRes(this, 2131230843, getResources().getColor(2131100073)));
        ivBack.setOnClickListener(v -> {
            onBackClick(v);
        });

        // The checkbox image is taken from the current flag. This matters when initView reruns
        // from onNewIntent with the box already ticked.
        if (agreementChecked) {
            ivAgreement.setImageResource(2131231178);
        } else {
            ivAgreement.setImageResource(2131231179);
        }
        ivAgreement.setOnClickListener(v -> {
            onAgreementToggle(v);
        });
        tvAgreement.setOnClickListener(v -> {
            onAgreementTextClick(v);
        });
        tvAgreementPrivacy.setOnClickListener(v -> {
            onPrivacyClick(v);
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Switches the clear icon and the Next button's background and text colour between
                // the empty and non-empty states of the phone field.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() > 0) {
                    btnNext.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
                    btnNext.setBackgroundResource(2131233070);
                } else {
                    btnNext.setBackgroundResource(2131233069);
                    btnNext.setTextColor(getResources().getColor(2131100244));
                }
            }
        });
        ivClear.setOnClickListener(v -> {
            onClearClick(v);
        });

        btnNext.setOnClickListener(v -> {
            onNextClick(v);
        });


        tvAreaCode.setOnClickListener(v -> {
            onAreaCodeClick(v);
        });

        // A new bottom sheet is built on each initView call. Its callback starts Weibo
        // authorization, and it offers the password entry but hides the SMS entry.
        LoginBottomDialogApp loginBottomDialogApp = LoginBottomDialogApp.newInstance(() -> {
            loginWithWeibo();
        });
        loginBottomDialogApp.setShowPwdEntry(true);
        loginBottomDialogApp.setShowMsgEntry(false);
        ivWeixin.setOnClickListener(v -> {
            onWeixinClick(v);
        });
        ivMore.setOnClickListener(v -> {
            onMoreClick(loginBottomDialogApp, v);
        });
    }

    /**
     * Opens the other-login sheet only after consent; otherwise it shows the same toast as the
     * other gated entries.
     */
    private void onMoreClick(LoginBottomDialogApp loginBottomDialogApp, View v) {
        if (!agreementChecked) {
            showToast("请阅读并同意用户协议和隐私政策");
            return;
        }
        loginBottomDialogApp.showIfNotShowing(getFragmentManager());
    }

    private void onWeixinClick(View v) {
        if (!agreementChecked) {
            showToast("请阅读并同意用户协议和隐私政策");
            return;
        }
        loginWithWeixin();
    }

    /**
     * Not gated by consent. The chosen code returns in onActivityResult under request code 2.
     */
    private void onAreaCodeClick(View v) {
        startActivityForResult(new Intent(this, ChooseCityCodeActivity.class), 2);
    }

    private void onNextClick(View v) {
        if (!agreementChecked) {
            showToast("请阅读并同意用户协议和隐私政策");
            return;
        }
        submitPhone();
    }

    /**
     * Hides the clear icon directly as well, even though the watcher also hides it once the text
     * is empty.
     */
    private void onClearClick(View v) {
        etPhone.setText("");
        ivClear.setVisibility(View.GONE);
    }

    /**
     * Uses the same browser flags as openUserAgreement but passes the privacy-policy address.
     */
    private void onPrivacyClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://privacy.example/policy");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forceClose", true);
        startActivity(intent);
    }

    private void onAgreementTextClick(View v) {
        openUserAgreement();
    }

    /**
     * Flips consent and its checkbox image. Consent is recorded only on a toggle made while
     * AppUtils reports none stored; later toggles change only the local flag and image.
     */
    private void onAgreementToggle(View v) {
        agreementChecked = !agreementChecked;
        if (agreementChecked) {
            ivAgreement.setImageResource(2131231178);
        } else {
            ivAgreement.setImageResource(2131231179);
        }
        if (!AppUtils.checkPrivacyAgreed()) {
            acceptAgreement();
        }
    }

    private void onBackClick(View v) {
        confirmExit();
    }

    /**
     * Runs Weibo SSO when the device is online and consent is given. On success it saves the
     * token, expiry and uid in sina_auth and then loads the profile through loginWithSina. Cancel
     * and failure only show a toast.
     */
    private void loginWithWeibo() {
        if (!isNetworkAvailable()) {
            showToast("没有连接网络");
        } else if (this.agreementChecked) {
            this.ssoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                    showToast("授权成功");
                    SharedPreferences preferences = getSharedPreferences("sina_auth", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("token", oauth2AccessToken.getToken());
                    editor.putLong("expiresTime", oauth2AccessToken.getExpiresTime());
                    editor.putString("uid", oauth2AccessToken.getUid());
                    editor.commit();
                    loginWithSina(oauth2AccessToken.getToken(), oauth2AccessToken.getUid());
                }

                @Override
                public void cancel() {
                    showToast("取消授权");
                }

                @Override
                public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                    String str = "授权失败:";
                    showToast(str + wbConnectErrorMessage.getErrorMessage());
                }
            });
        } else {
            showToast("请阅读并同意用户协议和隐私政策");
        }
    }

    /**
     * Sends a WeChat auth request with scope snsapi_userinfo and state "start" or "forLog"
     * depending on fromStart, then shows the loading dialog. Without a network or without WeChat
     * installed, it only shows a toast.
     */
    private void loginWithWeixin() {
        if (!BirthdayApi.isNetworkConnected(this)) {
            showToast("没有连接网络");
        } else if (isWeixinInstalled()) {
            AppConfig.logUmengEvent(this, "weixin_auth");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = fromStart ? "start" : "forLog";
            this.wxApi.sendReq(req);
            showLoadingDialog();
        } else {
            showToast("尚未安装微信");
        }
    }

    /**
     * In bind mode, a confirmation dialog asks before leaving and its click listener calls finish.
     * Other modes finish at once.
     */
    public void confirmExit() {
        if (fromBind) {
            DialogUtils.showTitledDialog(this, "", "离成功注册只差一步了，真的要放弃吗？", "继续注册", null, "取消", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Hands the Weibo token and uid to LoginHelper, with the sina ordinal as the SNS type and
     * fromStart carried through.
     */
    public void finishSinaLogin(String token, String uid) {
        int i = BirthdayApi.SNSTYPE.sina.ordinal();
        new LoginHelper(this).loginWithSns(i, token, uid, fromStart);
    }

    public boolean isWeixinInstalled() {
        return WeChatShareHelper.getInstance(this).isWeChatInstalled();
    }

    /**
     * Request 2 with RESULT_OK (-1) updates the area code and shows it with a leading plus, so
     * "852" is displayed as "+852". Every result, including those from AuthCodeActivity, is then
     * relayed to ssoHandler so Weibo SSO can complete.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 2) {
            this.areaCode = data.getStringExtra("areaCode");
            TextView textView = this.tvAreaCode;
            StringBuilder sb = new StringBuilder();
            sb.append("+");
            sb.append(this.areaCode);
            textView.setText(sb.toString());
        }
        SsoHandler ssoHandler = this.ssoHandler;
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    /**
     * Order matters here. Views are bound before anything touches them, the WeChat API and
     * SsoHandler exist before any click can use them, and extras are read before the bind-mode
     * check and initView, both of which depend on the flags.
     */
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(2131493691);
        ButterKnife.bind(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        ssoHandler = new SsoHandler(this);
        readIntentExtras(getIntent());
        if (fromBind) {
            OneLoginManager.initSdk(this);
            startOneLogin();
        }
        this.initView();
    }

    /**
     * Configures a one-tap login in mode 1 with the social type, id and token from the intent. Its
     * callbacks only defer to the base LoginCallback.
     */
    private void startOneLogin() {
        OneLoginManager mobLogin = new OneLoginManager(this, new LoginCallback() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onResponse(LoginResp response) {
                super.onResponse(response);

            }
        });
        mobLogin.setLoginMode(1);
        mobLogin.setTypeId(snsType);
        mobLogin.setUdid(snsId);
        mobLogin.setAccessToken(token);

        mobLogin.startLogin();
    }

    /**
     * Key code 4 is the back key. It is consumed and sent to confirmExit, the same path as the
     * back icon.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        confirmExit();
        return true;
    }

    /**
     * Re-reads the flags and reapplies the view state when the activity is reused. The one-tap
     * bind login is started only in onCreate, not here.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
        initView();

    }


    /**
     * Dismisses a loading dialog left over from a WeChat request. Nulling the field lets
     * showLoadingDialog build a fresh one next time.
     */
    public void onResume() {
        super.onResume();
        if (loadingDialog != null && loadingImage != null) {
            loadingDialog.dismiss();
            loadingImage.clearAnimation();
            loadingDialog = null;
        }
    }

    /**
     * Builds a full-screen spinner dialog dimmed to half, but only when none exists, so repeated
     * calls do not stack dialogs. Tapping outside the content cancels it.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, 2131886365);
            View view = getLayoutInflater().inflate(2131493240, null);
            loadingImage = view.findViewById(R.id.iv_loading);
            loadingImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.old_loading_rotate_000e));
            WindowManager.LayoutParams dialogParams = loadingDialog.getWindow().getAttributes();
            dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogParams.x = 0;
            dialogParams.y = 0;
            dialogParams.gravity = Gravity.CENTER;
            dialogParams.dimAmount = 0.5f;
            loadingDialog.getWindow().setAttributes(dialogParams);
            loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loadingDialog.setContentView(view);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();
        }
    }
}

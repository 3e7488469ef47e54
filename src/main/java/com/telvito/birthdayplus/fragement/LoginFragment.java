/*
 * Builds the account-and-password login screen and its other ways in: WeChat authorization, older
 * QQ and Weibo logins, phone-code login, registration, and password-recovery choices. onCreateView
 * inflates the layout and wires the basic listeners, then setupViews wires the rest.
 * onActivityCreated must run before any third-party login, because it creates the Tencent and
 * WeChat API objects and reads the fromStart and forLog arguments that later go into intents and
 * SNS logins. Password login goes through MatchApi.login into loginCallback, which passes a
 * non-null response to LoginSuccessHandler and then finishes the host activity, while QQ and Weibo
 * tokens go to LoginHelper.loginWithSns. onActivityResult forwards results to the QQ and Weibo
 * SDKs and closes the host after a successful registration.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.BirthgroupWeixinActivity;
import com.telvito.birthdayplus.FindPasswordActivity;
import com.telvito.birthdayplus.FindPasswordByEmailActivity;
import com.telvito.birthdayplus.FindbackUserActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.NewPhoneRegistActivity;
import com.telvito.birthdayplus.R;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.entity.BirthgroupConfig;
import com.telvito.birthdayplus.sns.SnsException;
import com.telvito.birthdayplus.sns.SnsService;
import com.telvito.birthdayplus.sns.SnsServiceFactory;
import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.callback.SnsCallback;
import com.telvito.birthdayplus.utils.LoginHelper;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AnalyticsUtils;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class LoginFragment extends BaseFragment {
    /**
     * Created and registered in onActivityCreated, so it is null until that callback has run;
     * loginWithWeixin sends its authorization request through it.
     */
    IWXAPI weixinApi;
    /**
     * Created in onActivityCreated and used by loginWithQq; onActivityResult forwards result data
     * to the QQ SDK only when this is non-null.
     */
    Tencent tencent;
    private View rootView;

    private EditText usernameEdit;
    private EditText passwordEdit;
    /**
     * Request code used when starting registration; onActivityResult compares the incoming code
     * against it to decide whether to finish the host.
     */
    private int requestCode = 0;
    private final int loginMode = 0;

    /**
     * Non-null while a wait dialog is held: showWaitDialog builds one only when this is null, and
     * onResume dismisses it and sets it back to null.
     */
    private Dialog waitDialog;
    private ImageView loadingView;
    /**
     * Set only when a Weibo login starts; onWeiboLoginSuccess and onActivityResult act on it only
     * when non-null, and each new attempt replaces it.
     */
    private SnsService weiboHelper = null;
    /**
     * Read from the fragment arguments in onActivityCreated, and false until then; it picks the
     * WeChat request state and is passed on to LoginActivity, NewPhoneRegistActivity and
     * LoginHelper.
     */
    boolean fromStart = false;
    /**
     * Also read from the arguments; after a password login it decides whether the birthday screen
     * may open, and it is passed on to registration.
     */
    private boolean forLog = false;

    /**
     * Built lazily by the first showCountdownDialog call and reused by each later tick; set back
     * to null when the countdown ends or the fragment has lost its activity.
     */
    private Dialog countdownDialog;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCountdown;
    /**
     * Ticks left in the countdown. Each showCountdownDialog call decrements it, and every path
     * that ends a countdown resets it to 3 so the next countdown starts fresh.
     */
    private int countdownSeconds = 3;
    private String qqGroupTip = "如果以上登录方式仍未解决您遇到的<br/>问题,请加QQ群:<caption align=center><u>123456789</u></caption><br/>联系管理员,我们会为您处理的";
    private String weiboQqNotice = "微博、QQ登录即将在<font color='red'>7月28日</font>后升级为更方便的微信登录,不再提供微博和QQ登录功能.<br/><br/>登录后请尽快到个人中心绑定微信哦!";
    /**
     * Used both to test whether QQ is installed (a version code above zero) and to get its launch
     * intent.
     */
    private String qqPackageName = "com.tencent.mobileqq";
    private String qqGroupNumber = "123456789";
    private final String findPasswordOption = "手机号/邮箱号找回密码";
    private final String oldUserLoginOption = "QQ/微博登录 (只针对老用户)";
    private final String changedPhoneOption = "换手机号了并且忘记密码";
    private final String otherProblemOption = "其他问题";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MobclickAgent.onEvent(getActivity(), "login", "view");
        // Inflated with a null parent, so the root layout parameters are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.log_layout, null);

        usernameEdit = (EditText) rootView.findViewById(R.id.log_username);
        usernameEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "login", "number");
            }
        });

        passwordEdit = (EditText) rootView.findViewById(R.id.log_psd);
        passwordEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "login", "password");
            }
        });

        rootView.findViewById(R.id.regist).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openRegister();
            }
        });

        Button logBtn = (Button) rootView.findViewById(R.id.log_log);
        TextView forgetPsdTV = (TextView) rootView.findViewById(R.id.log_forget_psd);
        forgetPsdTV.setText(Html.fromHtml("忘记密码？"));

        // The button and the keyboard send action both lead to the same login method.
        logBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "old_login_login");
                login();
            }
        });
        // Only the SEND action starts a login; returning false for other actions leaves them to
        // the default handling.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    login();
                    handled = true;
                }
                return handled;
            }
        });

        forgetPsdTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsUtils.logUmengEventWithLabel(getActivity(), "login", "forget");
                showFindPasswordChoice();
            }
        });

        // This view and the WeChat row wired in setupViews both call loginWithWeixin; the row also
        // logs the old-login events.
        rootView.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginWithWeixin();
            }
        });


        TextView lastLoginTv = (TextView) rootView.findViewById(R.id.otherDoor);

        lastLoginTv.setText(Html
                .fromHtml("<u>老用户微博、QQ、等登录入口</u>"));

        lastLoginTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "login", "old");
                showThirdPartyLoginChoice();
            }
        });

        // Runs last because the show-password listener it installs uses passwordEdit, which is
        // assigned above.
        setupViews(rootView);
        return rootView;
    }

    /**
     * Wires the show-password checkbox, underlines the phone-login and no-phone links, and hooks
     * up the WeChat row, the code-login link and the bottom help area.
     */
    public void setupViews(View rootView) {
        CheckBox cbShowPsd = (CheckBox) rootView.findViewById(R.id.cb_show_psd);
        TextView tvLoginPhone = (TextView) rootView.findViewById(R.id.tv_login_phone);
        LinearLayout llWeixin = (LinearLayout) rootView.findViewById(R.id.weixin_login);
        TextView tvNoPhone = (TextView) rootView.findViewById(R.id.tv_nophone);

        cbShowPsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    logOldLoginEvent("show_password");
                    // The visible-password variation shows the characters as typed, and the
                    // password variation masks them again.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    logOldLoginEvent("hide_password");
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                Editable etable = passwordEdit.getText();
                Selection.setSelection(etable, etable.length());
            }
        });

        tvLoginPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNoPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        llWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logOldLoginEvent("weixin");
                MobclickAgent.onEvent(getActivity(), "old_login_weixin");
                loginWithWeixin();
            }
        });

        tvLoginPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOldLoginEvent("code_login");
                // The host is finished before LoginActivity starts with fastLogin set, so going
                // back does not return to this screen.
                getActivity().finish();
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("fastLogin", true);
                intent.putExtra("fromStart", fromStart);
                startActivity(intent);
                getActivity().overridePendingTransition(DisplayUtils.getOpenEnterAnim(getActivity()),
                        DisplayUtils.getOpenExitAnim(getActivity()));
            }
        });

        rootView.findViewById(R.id.rl_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can come after the fragment has lost its activity, and the dialog
                // needs one as context.
                if (getActivity() != null) {
                    AnalyticsUtils.logUmengEventWithLabel(getActivity(), "password_seek", "click");
                    // The four labels map in order to the indexes 0 to 3 handled below; any other
                    // index does nothing.
                    DialogUtils.showListDialog(getActivity(), "", new String[]{"手机号/邮箱号找回密码", "QQ/微博登录 (只针对老用户)",
                            "换手机号了并且忘记密码", "其他问题"}, new AlertDialogs.ButtonClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == 0) {
                                AnalyticsUtils.logUmengEventWithLabel(getActivity(), "password_seek", "click_phone_email");
                                showFindPasswordChoice();
                            } else if (which == 1) {
                                AnalyticsUtils.logUmengEventWithLabel(getActivity(), "password_seek", "click_qq_weibo");
                                showThirdPartyLoginChoice();
                            } else if (which == 2) {
                                AnalyticsUtils.logUmengEventWithLabel(getActivity(), "password_seek", "click_phone_change");
                                openFindbackUser();
                            } else if (which == 3) {
                                AnalyticsUtils.logUmengEventWithLabel(getActivity(), "password_seek", "click_other");
                                copyGroupAndOpenQq();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the WeChat authorization resumes this fragment, so the wait dialog shown
        // by loginWithWeixin is closed and its spinner stopped here. Only waitDialog is cleared,
        // so the next showWaitDialog rebuilds both it and loadingView.
        if (waitDialog != null && loadingView != null) {
            waitDialog.dismiss();
            loadingView.clearAnimation();
            waitDialog = null;
        }
    }

    public void openFindbackUser() {
        startActivity(new Intent(getActivity(), FindbackUserActivity.class));
    }

    /**
     * On confirm, QQ counts as installed when its version code is above zero; the group number is
     * then copied with the plain-text clipboard call and the countdown starts, otherwise a toast
     * says QQ is missing.
     */
    public void copyGroupAndOpenQq() {
        DialogUtils.showConfirmCancelDialog(getActivity(), qqGroupTip, "复制群号并打开QQ", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                if (AppUtils.getVersionCode(getActivity(), qqPackageName) > 0) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(qqGroupNumber);
                    showCountdownDialog();
                } else {
                    showToast("您的手机未安装QQ");
                }
            }
        });
    }

    private void showThirdPartyLoginChoice() {
        // Index 0 starts a QQ login and index 1 a Weibo login; other indexes are ignored.
        DialogUtils.showListDialog(getActivity(), "", new String[]{"QQ登录", "微博登录"}, new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 0) {
                    AnalyticsUtils.logUmengEventWithLabel(getActivity(), "click_qq_weibo", "qq");
                    loginWithQq();
                } else if (which == 1) {
                    AnalyticsUtils.logUmengEventWithLabel(getActivity(), "click_qq_weibo", "weibo");
                    loginWithWeibo();
                }
            }
        });
    }

    private void openRegister() {
        MobclickAgent.onEvent(getActivity(), "login", "register");
        AnalyticsUtils.logUmengEventWithLabel(getActivity(), "register_action", "register");
        Intent intent = new Intent();
        intent.setClass(getActivity(), NewPhoneRegistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("fromStart", fromStart);
        intent.putExtra("forLog", forLog);
        // Started for a result with requestCode, so onActivityResult can finish the host when
        // registration returns RESULT_OK.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Each call is one tick: the first builds and shows a full-screen, half-dimmed dialog, every
     * call decrements countdownSeconds, and a runnable one second later either opens QQ at zero or
     * updates the text and calls again. Tracing from 3: the call makes it 2, a second later the
     * text reads 2 and the next call makes it 1, then the text reads 1 and the next call makes it
     * 0, and a second later QQ opens.
     */
    public void showCountdownDialog() {
        if (countdownDialog == null) {
            countdownDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_countdown, null);

            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvCountdown = (TextView) view.findViewById(R.id.tv_countdown);

            // The title view is hidden and the text is set once here; later ticks change only the
            // countdown line.
            tvTitle.setVisibility(View.GONE);
            tvContent.setText("QQ群号已经成功复制");
            tvCountdown.setText("3秒后打开QQ");

            WindowManager.LayoutParams attributes = countdownDialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.x = 0;
            attributes.y = 0;
            attributes.gravity = Gravity.CENTER;

            attributes.dimAmount = (float) .5;
            countdownDialog.getWindow().setAttributes(attributes);
            countdownDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            countdownDialog.setContentView(view);
            countdownDialog.setCanceledOnTouchOutside(true);
            countdownDialog.show();
        }

        countdownSeconds--;

        // A new Handler on the calling thread's Looper each tick; it is called from UI callbacks,
        // so the runnable runs on the main thread and may touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment has lost its activity, so the countdown stops and its state is
                // reset for any later start.
                if (getActivity() == null) {
                    countdownDialog = null;
                    countdownSeconds = 3;
                    return;
                }
                if (countdownSeconds == 0) {
                    // The package manager supplies the launch intent for QQ's main activity.
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(qqPackageName);
                    startActivity(intent);

                    countdownDialog.dismiss();
                    countdownDialog = null;
                    countdownSeconds = 3;
                } else {
                    tvCountdown.setText(countdownSeconds + "秒后打开QQ");
                    showCountdownDialog();
                }
            }
        }, 1000);

    }

    /**
     * Checks the network first and then whether WeChat is installed, stopping with a toast if
     * either fails, and then sends a SendAuth request with the user-info scope.
     */
    private void loginWithWeixin() {
        MobclickAgent.onEvent(getActivity(), "login", "weixin");
        AnalyticsUtils.logUmengEventWithLabel(getActivity(), "register_action", "weixin");
        if (!MatchApi.isNetworkAvailable(getActivity())) {
            showToast("没有连接网络");
            return;
        }
        if (!WeChatShareHelper.getInstance(getActivity()).isWeChatInstalled()) {
            showToast("尚未安装微信");
            return;
        }
        MobclickAgent.onEvent(getActivity(), "weixin_auth");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state carries where the login came from: "start" when fromStart is set, else
        // "forLog" when forLog is set, else "login". For example, fromStart false and forLog true
        // give "forLog".
        req.state = fromStart ? "start" : (forLog ? "forLog" : "login");
        weixinApi.sendReq(req);
        // The wait dialog stays up while WeChat handles the request and is closed in onResume when
        // the user comes back.
        showWaitDialog();
    }

    /**
     * The dialog is built and shown only when no wait dialog is held. It covers the whole window with a 50% dim, and a
     * touch outside cancels it.
     */
    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_wait, null);

            loadingView = (ImageView) view.findViewById(R.id.iv_loading);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_dialog_wait);
            loadingView.startAnimation(animation);

            WindowManager.LayoutParams attributes = waitDialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.x = 0;
            attributes.y = 0;
            attributes.gravity = Gravity.CENTER;

            attributes.dimAmount = (float) .5;
            waitDialog.getWindow().setAttributes(attributes);
            waitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            waitDialog.setContentView(view);
            waitDialog.setCanceledOnTouchOutside(true);
            waitDialog.show();
        }
    }

    private void loginWithQq() {
        AnalyticsUtils.logUmengEventWithLabel(getActivity(), "register_action", "qq");
        if (!isNetworkAvailable()) {
            showToast("没有连接网络");
            return;
        }
        // Asks for the get_user_info scope; results reach qqLoginListener, including those handed
        // over by Tencent.onActivityResultData in onActivityResult.
        tencent.login(getActivity(), "get_user_info", qqLoginListener);
    }

    private void loginWithWeibo() {
        AnalyticsUtils.logUmengEventWithLabel(getActivity(), "register_action", "weibo");
        if (!isNetworkAvailable()) {
            showToast("没有连接网络");
            return;
        }
        // A new service is created for each attempt and kept in weiboHelper, so the success
        // callback and onActivityResult use this same instance.
        weiboHelper = SnsServiceFactory.create(getActivity(), 0);
        weiboHelper.authorize(getActivity(), new SnsCallback<Response>() {


            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(SnsException e) {
                // Errors are shown as a toast with the SDK message; onPreExecute and onCancel do
                // nothing.
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Response result) {
                onWeiboLoginSuccess();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Reads the access token and uid from the service that finished authorizing and logs in with
     * the ordinal of the sina login type.
     */
    public void onWeiboLoginSuccess() {
        if (weiboHelper != null) {
            String accessToken = weiboHelper.getAccessToken();
            String openId = weiboHelper.getUid();
            new LoginHelper(getActivity()).loginWithSns(MatchApi.LoginType.sina.ordinal(), accessToken, openId, fromStart);
        }
    }

    /**
     * The username and then the password are trimmed and checked in that order; an empty value
     * stops with a toast, and an empty password also moves focus to its field.
     */
    private void login() {
        MobclickAgent.onEvent(getActivity(), "login", "login");
        AnalyticsUtils.logUmengEventWithLabel(getActivity(), "register_action", "login");
        String username = usernameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showToast("请输入手机号码/注册邮箱或者用户名");
            return;
        } else {
            logOldLoginEvent("user");
        }
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            passwordEdit.requestFocus();
            return;
        } else {
            logOldLoginEvent("password");
        }
        if (!isNetworkAvailable()) {
            showToast("请检查您的网络连接!");
        } else {
            // The request sends the password as typed; trimming is used only for the emptiness
            // check above.
            MatchApi.login(username, passwordEdit.getText().toString(), loginCallback);
        }
    }

    /**
     * The progress indicator shown in onPreExecute is hidden in both onComplete and onException.
     */
    ApiCallback<LoginResp> loginCallback = new ApiCallback<LoginResp>() {

        @Override
        public void onPreExecute() {
            showProgress("请稍候...");
        }

        @Override
        public void onComplete(int arg0, final LoginResp response) {
            hideProgress();

            // The analytics sign-in is recorded only when the response carries a user.
            // LoginSuccessHandler still runs for any non-null response.
            if (response != null && response.getUser() != null) {
                MobclickAgent.onProfileSignIn(response.getUser().getUid());
            }
            if (response != null) {
                LoginSuccessHandler.onLoginSuccess(getActivity(), response, new LoginSuccessHandler.LoginSuccessListener() {

                    @Override
                    public void onPre() {

                    }

                    @Override
                    public void onSuccess() {
                        // The success listener can fire after the host is gone or finishing, and
                        // the steps below need a live activity.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        AnalyticsUtils.logUmengEventWithLabel(getActivity(), "login_old", "account");
                        Toast.makeText(getActivity(), "登录成功!", Toast.LENGTH_SHORT).show();

                        // Only with forLog set, and only for a user with no birthday, the birthday
                        // screen opens with the ignore option shown; NEW_TASK is added to its
                        // intent.
                        if (forLog) {
                            if (!MyApplication.getInstance().getMe().hasBirthday()) {
                                Intent intent = new Intent(getActivity(), AddBirthActivity.class);
                                intent.putExtra("showIgnore", true);
                                intent.putExtra("type", 2);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                startActivity(intent);
                            }
                        }
                        // The result is set before finishing so the caller receives RESULT_OK.
                        getActivity().setResult(Activity.RESULT_OK);
                        finishWithResult();

                        // finish only schedules teardown, so the host and its intent can still be
                        // read here to see whether the login came from the birthday group.
                        if (getActivity().getIntent().getBooleanExtra("birthdayGroup", false)) {
                            AnalyticsUtils.logUmengEventWithLabel(getActivity(), "Birthday_group_login", "Login_success");
                            checkBirthgroupSubscription();
                        }
                    }
                });
            }
        }

        @Override
        public void onException(BirthdayPlusException exception) {
            hideProgress();
            // Code 421 opens the password-error dialog; any other code shows the exception message
            // as a centered toast.
            if (exception.getCode() == 421) {
                showPasswordErrorDialog();
            } else {
                // The toast uses the application context, so it can show even when the fragment no
                // longer has an activity.
                Toast toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), exception.getMessage(),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    };


    /**
     * Index 0 opens phone recovery and index 1 email recovery; any other index returns before an
     * activity is started.
     */
    public void showFindPasswordChoice() {

        DialogUtils.showListDialog(getActivity(), "选择", new String[]{
                        "手机号找回密码",
                        "邮箱号找回密码"
                },
                new AlertDialogs.ButtonClickListener() {

                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent();
                        switch (which) {
                            case 0:
                                AnalyticsUtils.logUmengEventWithLabel(getActivity(), "click_phone_email", "phone");
                                intent.setClass(getActivity(), FindPasswordActivity.class);
                                break;
                            case 1:
                                AnalyticsUtils.logUmengEventWithLabel(getActivity(), "click_phone_email", "email");
                                intent.setClass(getActivity(), FindPasswordByEmailActivity.class);
                                break;
                            default:
                                return;
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
    }

    /**
     * qq登录的listener
     */
    IUiListener qqLoginListener = new IUiListener() {

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onComplete(Object obj) {
            // The SDK result is cast to JSONObject, and a null result is ignored.
            JSONObject jObject = (JSONObject) obj;
            if (jObject != null) {
                String access_token = jObject.optString("access_token");
                String openid = jObject.optString("openid");
                // The check is on the joined string, so it is true only when the token and the
                // openid are both empty.
                if (StringUtils.isEmpty(access_token + openid)) {
                    showToast("请重试...");
                } else {
                    new LoginHelper(getActivity()).loginWithSns(MatchApi.LoginType.qq.ordinal(), access_token, openid, fromStart);
                }
            }

        }

        @Override
        public void onCancel() {
        }

    };


    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Creates the QQ and WeChat API objects and registers the app with WeChat before any login
        // button can use them.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        weixinApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID");
        weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
        // The arguments must have been set, because getBoolean is called on them directly; a
        // missing key reads as false.
        Bundle args = getArguments();
        fromStart = args.getBoolean("fromStart");
        forLog = args.getBoolean("forLog");

    }

    /**
     * The first button copies the group number, and the second opens FindPasswordActivity.
     */
    public void showPasswordErrorDialog() {
        DialogUtils.showConfirmDialog(getActivity(), "密码输入错误", "建议使用手机免密码登录或者加入QQ群123456789，联系管理员帮您找回密码", "复制群号", new AlertDialogs.ButtonClickListener() {

            @Override
            public void onClick(int which) {

                // Above SDK 11 the copy goes through ClipData; on older versions the text-only
                // clipboard manager is used.
                if (Build.VERSION.SDK_INT > 11) {
                    android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("123456789", "123456789");
                    clipboardManager.setPrimaryClip(clipData);
                } else {
                    android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText("123456789");
                }
                showToast("群号已复制");
            }
        }, "自己找回", new AlertDialogs.ButtonClickListener() {

            @Override
            public void onClick(int which) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FindPasswordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });
    }

    /**
     * Without a WeChat binding the birthday-group WeChat screen opens at once. With one, the
     * server is asked about the subscription, and the screen opens when the response shows no
     * subscription or the binding is gone by then.
     */
    public void checkBirthgroupSubscription() {
        if (DisplayUtils.getSnsBinding(BirthgroupConfig.WEIXIN) == null) {
            openBirthgroupWeixin();
        } else {
            MatchApi.checkSubscribe(new ApiCallback<ApiResponse>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onComplete(int code, ApiResponse response) {
                    // An empty response, a parse error or an API exception all end without opening
                    // anything.
                    if (response == null || !StringUtils.isNotEmpty(response.getContent())) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.getContent());
                        boolean regesitGroup = DisplayUtils.getSnsBinding(BirthgroupConfig.WEIXIN) != null;
                        // A missing key reads as 0, so {"subscribe":0} and {} both count as not
                        // subscribed and open the screen.
                        boolean subscription = jsonObject.optInt("subscribe") == 1;
                        if (!regesitGroup || !subscription) {
                            openBirthgroupWeixin();
                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onException(BirthdayPlusException exception) {

                }
            });
        }
    }

    /**
     * Starts from the application context because the host may already be finishing; a
     * non-activity context needs NEW_TASK to start an activity.
     */
    private void openBirthgroupWeixin() {
        Intent intent = new Intent();
        intent.setClass(MyApplication.getInstance().getApplicationContext(), BirthgroupWeixinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * Only finishes the host; callers set the result first.
     */
    public void finishWithResult() {
        getActivity().finish();
    }

    /**
     * Skips logging when the fragment has no activity, since the analytics call needs one as its
     * context.
     */
    public void logOldLoginEvent(String type) {
        if (getActivity() != null) {
            AnalyticsUtils.logUmengEventWithLabel(getActivity(), "old_login", type);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result is passed on to the host before the SDKs see the data.
        if (resultCode == Activity.RESULT_OK && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        // Both SDKs get every result and each decides whether it belongs to it: QQ data goes
        // through qqLoginListener and Weibo data to the active service.
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
        if (weiboHelper != null) {
            weiboHelper.onActivityResult(requestCode, resultCode, data);
        }

        // Only the register request, sent with this.requestCode, closes the host activity here. QQ
        // and Weibo logins finish through LoginHelper instead.
        if (getActivity() != null && resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            getActivity().setResult(Activity.RESULT_OK);
            finishWithResult();
        }
    }
}

/*
 * Runs a phone-number sign-in screen. The user enters a number, asks for a one-time code by SMS or
 * voice call, and submits it to log in; in perfectUser mode the code instead binds the phone to a
 * social account described by the fragment arguments. A successful code request stores the
 * server's ticket in a field, every later login or bind request carries it, so a code must be sent
 * before submission is accepted. A shared 30-second countdown drives the resend button, and server
 * errors can switch it to voice codes or to an image-captcha step whose answer is fed back into
 * the code request. After login a three-second dialog counts down, then routes to profile
 * completion or closes the activity; WeChat authorization is offered alongside.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.BirthgroupWeixinActivity;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.NewPerfectUserActivity;
import com.telvito.birthdayplus.NewRegistByEmailActivity;
import com.telvito.birthdayplus.PerfectUserActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.WebBrowserActivity;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.entity.BirthgroupConfig;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AnalyticsUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class FastLoginFragment extends BaseFragment {
    private View rootView;
    /**
     * Seconds left before a code can be resent. startCountdown resets it to 30, and each
     * CodeCountdownTimer tick decrements it without going below 0.
     */
    private int countdownSeconds = 30;
    /**
     * The only running resend timer. startCountdown cancels the previous one before replacing it,
     * and the send-failure callbacks cancel it too.
     */
    CodeCountdownTimer countDownTimer;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeView;
    private CheckBox agreementCheck;
    /**
     * Social account identity from the arguments. Together with token and snsType it is sent only
     * by submitLogin when binding a phone.
     */
    private String unionId;
    private String token;
    private int snsType;
    /**
     * Mode flags read from the arguments in onCreateView; a missing key yields false. fromStart
     * and forLog also choose the WeChat state and are forwarded to the activities this screen
     * opens.
     */
    private boolean forLog = false;
    private boolean fromStart = false;
    private boolean perfectUser = false;
    private boolean fastLogin = false;
    /**
     * Spinner shown while WeChat authorization is pending. showWaitDialog builds it lazily, and
     * onResume dismisses it when the user comes back.
     */
    private Dialog loadingDialog;
    /**
     * Post-login dialog, non-null only while its countdown runs; the three TextView fields below
     * belong to it.
     */
    private Dialog countdownDialog;
    private ImageView loadingImage;

    private TextView titleView;
    private TextView contentView;
    private TextView countdownView;
    /**
     * Seconds left on the post-login dialog. showCountdownDialog decrements it once per second,
     * navigates when it reaches 0, and then restores 3.
     */
    private int remainingRetries = 3;

    /**
     * Ticket from the last successful SMS or voice code request. validateAndLogin refuses to
     * submit while it is empty, and it is sent with the login or bind request.
     */
    String ticket;
    /**
     * WeChat API handle created in onActivityCreated; loginWithWeixin sends its authorization
     * request through it.
     */
    IWXAPI wxApi;

    /**
     * Opens the WeChat group screen unless the account already has a WeChat binding and the server
     * reports the user as subscribed. Without a binding no request is made; with one, the
     * subscribe info decides.
     */
    public void ensureWeixinBound() {
        if (DisplayUtils.getSnsBinding(BirthgroupConfig.WEIXIN) == null) {
            openBirthgroupWeixin();
        } else {
            MatchApi.getWeixinSubscribeInfo(new ApiCallback<ApiResponse>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onComplete(int code, ApiResponse response) {
                    // The callback can arrive after the screen has closed, or with no payload; in
                    // either case nothing is opened.
                    if (getActivity() == null || getActivity().isFinishing() || response == null || !StringUtils.isNotEmpty(response.getContent())) {
                       return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.getContent());
                        // The binding is read again at response time. Any subscribe value other
                        // than 1 counts as not subscribed, including a missing key, which optInt
                        // reads as 0.
                        int bound = (DisplayUtils.getSnsBinding(BirthgroupConfig.WEIXIN) == null) ? 0 : 1;
                        int subscribe = jsonObject.optInt("subscribe") == 1 ? 1 : 0;

                        if (bound == 0 || subscribe == 0) {
                            openBirthgroupWeixin();
                        }
                    } catch (JSONException e) {

                    }
                }

                @Override
                public void onException(BirthdayPlusException e) {

                }
            });
        }
    }

    private void openBirthgroupWeixin() {
        Intent intent = new Intent();
        intent.setClass(MyApplication.getInstance().getApplicationContext(), BirthgroupWeixinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Packs the arguments that onCreateView reads back under the same keys. It sets neither forLog
     * nor fastLogin, so both read as false for fragments made here.
     */
    public static FastLoginFragment newInstance(boolean fromStart, boolean perfectUser,
                                                String token, String unionId, int type) {
        FastLoginFragment fragment = new FastLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromStart", fromStart);
        bundle.putBoolean("perfectUser", perfectUser);
        bundle.putString("token", token);
        bundle.putString("unionId", unionId);
        bundle.putInt("snsType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handle must be registered with the app id before loginWithWeixin calls sendReq on
        // it.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fast_log, null);
        Bundle bundle = getArguments();
        // Arguments are read on every view creation, so the mode flags are set before any listener
        // below checks them.
        if (bundle != null) {
            fromStart = bundle.getBoolean("fromStart");
            forLog = bundle.getBoolean("forLog");
            fastLogin = bundle.getBoolean("fastLogin");
            perfectUser = bundle.getBoolean("perfectUser");
            // token and unionId default to empty strings rather than null when absent, so
            // submitLogin always has a value to put in its JSON.
            token = bundle.getString("token", "");
            unionId = bundle.getString("unionId", "");
            snsType = bundle.getInt("snsType");
        }
        if (perfectUser) {
            trackFinishPhone("view");
        }
        if (fastLogin) {
            AnalyticsUtils.logUmengEventWithLabel(getActivity(), "code_login", "view");
        }
        phoneInput = (EditText) rootView.findViewById(R.id.inputPhone);
        codeInput = (EditText) rootView.findViewById(R.id.inputCode);
        codeInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the code field only records analytics, and only in fastLogin mode.
                if (fastLogin) {
                    MobclickAgent.onEvent(getActivity(), "code_login", "input_code");
                }
            }
        });
        getCodeView = (TextView) rootView.findViewById(R.id.getCode);
        agreementCheck = (CheckBox) rootView.findViewById(R.id.userAgreement);
        final Button loginButton = (Button) rootView.findViewById(R.id.fastIn);
        // This only recolors the login button. The click handler checks the box again, so the
        // button stays tappable while it is unchecked.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                loginButton.setTextColor(getResources().getColor(b ? R.color.red : R.color.grey));
                loginButton.setBackgroundResource(b ? R.drawable.btn_red_border_selector : R.drawable.btn_grey_border_selector);
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The get-code button turns red as soon as the field holds any character. It does
                // not validate the number; ResendClickListener does that on click.
                int len = s.length();
                getCodeView.setTextColor(getResources().getColor(len > 0 ? R.color.red : R.color.grey));
                getCodeView.setBackgroundResource(len > 0 ? R.drawable.btn_red_border_selector : R.drawable.btn_grey_border_selector);
                // Setting a background resource can replace the view's padding with the drawable's
                // own, so the 10dp horizontal padding is applied again after every change.
                int px = BirthdayUtils.dip2px(getActivity(), 10);
                getCodeView.setPadding(px, 0, px, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fastLogin) {
                    MobclickAgent.onEvent(getActivity(), "code_login", "number");
                }
            }
        });
        TextView word1 = (TextView) rootView.findViewById(R.id.word1);
        TextView word2 = (TextView) rootView.findViewById(R.id.word2);
        word1.setText(Html.fromHtml("<u>同意生日管家</u>"));
        word2.setText(Html.fromHtml("<u>用户协议</u>"));
        word2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebBrowserActivity.class);
                intent.putExtra("style", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });
        // The first tap sends an SMS code directly. Later failures or timeouts install a listener
        // that offers a choice between voice and SMS instead.
        getCodeView.setOnClickListener(new ResendClickListener(false));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fastLogin) {
                    MobclickAgent.onEvent(getActivity(), "code_login", "login");
                }
                // Plain quick-login mode, neither fastLogin nor perfectUser, records its own
                // analytics event.
                if (!fastLogin && !perfectUser) {
                    MobclickAgent.onEvent(getActivity(), "quick_login_login");
                }
                // The agreement must be accepted before validateAndLogin runs its own field
                // checks.
                if (!agreementCheck.isChecked()) {
                    showToast("请先同意生日管家用户协议");
                } else {
                    validateAndLogin();
                }
            }
        });

        TextView registerAbroad = (TextView) rootView.findViewById(R.id.tv_register_abroad);
        TextView registerWX = (TextView) rootView.findViewById(R.id.tv_register_wx);
        LinearLayout weixinLogin = (LinearLayout) rootView.findViewById(R.id.weixin_login);

        // Mode-specific labels and links. The perfectUser block runs afterwards and hides both
        // registration links and the WeChat option, so it wins when both flags are set.
        if (fastLogin) {
            TextView wxLogin = (TextView) rootView.findViewById(R.id.tv_login_wx);
            registerAbroad.setVisibility(View.INVISIBLE);
            loginButton.setText("验证并登录");
            wxLogin.setText("微信登录");
            registerWX.setText("总是忘记密码?试试更快的微信登录吧");
        } else {
            registerAbroad.setVisibility(View.VISIBLE);
            registerAbroad.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            registerAbroad.getPaint().setAntiAlias(true);
            registerAbroad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRegisterByEmail();
                }
            });
        }

        if (perfectUser) {
            loginButton.setText("下一步");
            registerAbroad.setVisibility(View.INVISIBLE);
            registerWX.setVisibility(View.INVISIBLE);
            weixinLogin.setVisibility(View.INVISIBLE);

            TextView tvPerfectAbroad = (TextView) rootView.findViewById(R.id.tv_perfect_abroad);
            tvPerfectAbroad.setVisibility(View.VISIBLE);
            tvPerfectAbroad.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvPerfectAbroad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRegisterByEmail();
                }
            });
        }

        // Analytics differ by mode, but both paths end in loginWithWeixin.
        weixinLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fastLogin) {
                    MobclickAgent.onEvent(getActivity(), "code_reg_weixin");
                    AnalyticsUtils.logUmengEventWithLabel(getActivity(), "quick_login", "weixin");
                }
                if (fastLogin) {
                    AnalyticsUtils.logUmengEventWithLabel(getActivity(), "code_login", "weixin");
                    MobclickAgent.onEvent(getActivity(), "code_login_weixin");
                }
                loginWithWeixin();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the WeChat app resumes this fragment, so the pending spinner is closed
        // here, and the dialog is dropped so the next attempt shows a new one.
        if (loadingDialog != null && loadingImage != null) {
            loadingDialog.dismiss();
            loadingImage.clearAnimation();
            loadingDialog = null;
        }
    }

    /**
     * Checks the network and that WeChat is installed before asking WeChat for user-info
     * authorization. Either failure only shows a message.
     */
    private void loginWithWeixin() {
        if (!MatchApi.isNetworkAvailable(getActivity())) {
            showToast("没有连接网络");
            return;
        }
        boolean installed = WeChatShareHelper.getInstance(getActivity()).isWeChatInstalled();
        if (!installed) {
            showToast("尚未安装微信");
            return;
        } else {
            MobclickAgent.onEvent(getActivity(), "weixin_auth");
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is returned to the WeChat callback and marks which flow started the request.
        // fromStart takes precedence over forLog, and plain login is the default.
        req.state = fromStart ? "start" : forLog ? "forLog" : "login";
        wxApi.sendReq(req);
        // The spinner appears after the request is sent and stays until onResume or an outside
        // touch dismisses it.
        showWaitDialog();
    }

    public void showWaitDialog() {
        // Builds and shows the dialog when none is held yet; a held dialog that was dismissed is
        // shown again with its spinner restarted.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(),
                    android.R.style.Theme_Translucent_NoTitleBar);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_wait, null);
            loadingImage = (ImageView) v.findViewById(R.id.iv_loading);
            Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_dialog_wait);
            loadingImage.startAnimation(rotate);

            // A full-screen translucent window with a 50% dim behind it, so the rotating spinner
            // covers the form.
            WindowManager.LayoutParams params = loadingDialog.getWindow()
                    .getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.5f;
            loadingDialog.getWindow().setAttributes(params);
            loadingDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loadingDialog.setContentView(v);
            // Touching outside dismisses the spinner, so the user can abandon a WeChat attempt.
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_dialog_wait));
            loadingDialog.show();
        }
    }

    /**
     * Leaves the phone flow for email registration and passes fromStart and forLog on.
     */
    public void openRegisterByEmail() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NewRegistByEmailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("fromStart", fromStart);
        intent.putExtra("forLog", forLog);
        startActivity(intent);
    }

    /**
     * Reached through ResendClickListener(true) after a timeout or a failed send. One button leads
     * to the voice-call confirmation; the other sends a new SMS code with empty captcha values.
     */
    public void showCodeChoiceDialog() {
        AlertDialogs.ButtonClickListener voiceListener = new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int index) {
                showVoiceCallConfirm();
            }
        };
        AlertDialogs.ButtonClickListener smsListener = new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int whichButton) {
                // The number is checked again because the field may have changed while the dialog
                // was open. An invalid number silently does nothing.
                if (StringUtils.isPhoneNumber(phoneInput.getText().toString())) {
                    getCodeView.setClickable(false);
                    startCountdown();
                    sendVerifyCode("", "");
                }
            }
        };
        DialogUtils.showConfirmDialog(getActivity(), "", "没收到验证码？", "免费语音验证码", voiceListener, "发送短信验证码", smsListener);
    }

    /**
     * Requests a code for the typed number. code and ticket are empty for a plain send and carry
     * the captcha answer and captcha ticket when called from verifyCaptcha. A successful response
     * replaces the stored ticket.
     */
    public void sendVerifyCode(String code, String ticket) {
        MatchApi.sendVerifyCode(phoneInput.getText().toString().trim(), 5, code, ticket, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // Every caller in this class starts the countdown before sending, so the timer is
                // set by the time the error branches cancel it.
                hideProgress();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Status 428 switches the resend path to voice codes: both the re-bound button
                    // and the alert's confirm start a new countdown and call sendVoiceCode.
                    if (e.getCode() == 428) {
                        countDownTimer.cancel();
                        getCodeView.setText("重新发送");
                        getCodeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startCountdown();
                                sendVoiceCode();
                            }
                        });
                        AlertDialogs.ButtonClickListener ok = new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int whichButton) {
                                startCountdown();
                                sendVoiceCode();
                            }
                        };
                        DialogUtils.showConfirmCancelDialog(getActivity(), e.getMessage(), "确定", ok);
                    } else {
                        showToast(e.getMessage());
                        // Status 429 also opens the captcha flow, whose answer resends this
                        // request. For every error other than 428, the button is reset and made
                        // clickable again with its current listener.
                        if (e.getCode() == 429) {
                            requestCaptcha();
                        }
                        countDownTimer.cancel();
                        getCodeView.setText("重新发送");
                        getCodeView.setClickable(true);
                    }
                }
            }

            @Override
            public void onComplete(int code, ApiResponse response) {
                hideProgress();
                // A null response installs the choice listener, so the next tap asks whether to
                // use voice or SMS.
                if (response == null) {
                    showToast("出了点错，请重新发送");
                    countDownTimer.cancel();
                    getCodeView.setText("重新发送");
                    getCodeView.setOnClickListener(new ResendClickListener(true));
                } else {
                    // The outer class is named because this runs inside an anonymous callback.
                    // validateAndLogin checks this value, and the login or bind request sends it.
                    FastLoginFragment.this.ticket = response.getString("ticket");
                    showToast("验证码发送成功");
                }
            }
        });
    }

    /**
     * Fetches an image captcha and shows it. A failed request is ignored, and an image that fails
     * to decode shows nothing.
     */
    public void requestCaptcha() {
        if (!isNetworkAvailable()) {
            showToast("获取验证码失败，请检查网络链接");
            return;
        }

        MatchApi.getCaptcha(new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

            @Override
            public void onComplete(int code, ApiResponse response) {
                if (response != null) {
                    // This ticket belongs to the captcha. It travels through the dialog to
                    // verifyCaptcha and then sendVerifyCode, and is not stored in the ticket
                    // field.
                    String img = response.getString("img");
                    String ticket = response.getString("ticket");
                    Bitmap bitmap = decodeBase64Bitmap(img);
                    if (bitmap != null) {
                        showCaptchaDialog(bitmap, ticket);
                    }
                }
            }
        });
    }

    /**
     * Shows the captcha image with an input box. An empty answer reopens the same dialog with the
     * same bitmap and ticket rather than fetching a new captcha.
     */
    public void showCaptchaDialog(final Bitmap bitmap, final String ticket) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // This local view shadows the contentView field, which belongs to the post-login countdown
        // dialog.
        View contentView = inflater.inflate(R.layout.regist_email_code_dialog, null);
        final EditText codeEdit = (EditText) contentView.findViewById(R.id.input);
        ImageView codeImg = (ImageView) contentView.findViewById(R.id.codeImg);
        codeImg.setImageBitmap(bitmap);
        AlertDialogs.ButtonClickListener ok = new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int whichButton) {
                String code = codeEdit.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    showToast("输入的验证码为空");
                    showCaptchaDialog(bitmap, ticket);
                } else {
                    verifyCaptcha(code, ticket);
                }
            }
        };
        DialogUtils.showCustomViewDialog(getActivity(), "验证", contentView, "确定", ok, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep writing to getCodeView after the
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Counts with the shared countdownSeconds rather than millisUntilFinished. CountDownTimer
     * calls onTick right after start, so from 30 the button first reads 29, then one less each
     * second.
     */
    class CodeCountdownTimer extends CountDownTimer {
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownSeconds--;
            // The clamp keeps a late extra tick from showing a negative number.
            if (countdownSeconds < 0) {
                countdownSeconds = 0;
            }
            getCodeView.setText(countdownSeconds + "秒后重发");
        }

        @Override
        public void onFinish() {
            getCodeView.setText("重新发送");
            getCodeView.setOnClickListener(new ResendClickListener(true));
        }
    }

    class ResendClickListener implements View.OnClickListener {
        // when set, offers the choice between voice and SMS code instead of sending directly
        boolean showChoice = false;

        ResendClickListener(boolean showChoice) {
            this.showChoice = showChoice;
        }

        @Override
        public void onClick(View view) {
            // Analytics event chosen by mode: fastLogin, perfectUser, or plain quick login.
            if (fastLogin) {
                MobclickAgent.onEvent(getActivity(), "code_login", "get_code");
            }
            if (perfectUser) {
                trackFinishPhone("code");
            }
            if (!fastLogin && !perfectUser) {
                AnalyticsUtils.logUmengEventWithLabel(getActivity(), "quick_login", "get_code");
            }
            String phone = phoneInput.getText().toString().trim();
            // An empty number is reported before a malformed one. Only a valid number reaches the
            // choice dialog or starts a countdown.
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
            } else if (!StringUtils.isPhoneNumber(phone)) {
                showToast("您输入的手机号格式不对");
            } else if (showChoice) {
                showCodeChoiceDialog();
            } else {
                // The button is disabled before the countdown, so it cannot be tapped again until
                // onFinish or an error callback re-enables it.
                getCodeView.setClickable(false);
                startCountdown();
                sendVerifyCode("", "");
            }
        }
    }

    /**
     * Checks the captcha answer with the server and, on success, repeats the code request with
     * that answer and the captcha ticket. An empty answer sends nothing.
     */
    public void verifyCaptcha(final String code, final String ticket) {
        if (!StringUtils.isEmpty(code)) {
            MatchApi.verifyCaptcha(code, new ApiCallback<ApiResponse>() {
                @Override
                public void onPreExecute() {
                    showProgress("请稍候...");
                }

                @Override
                public void onException(BirthdayPlusException e) {
                    // A rejected answer only shows the server message; no new captcha is fetched.
                    showToast(e.getMessage());
                    hideProgress();
                }

                @Override
                public void onComplete(int status, ApiResponse response) {
                    hideProgress();
                    getCodeView.setClickable(false);
                    startCountdown();
                    sendVerifyCode(code, ticket);
                }
            });
        }
    }

    /**
     * Accepts either bare Base64 or a data URI. Text up to the first comma is dropped, so
     * "data:image/png;base64,XYZ" decodes "XYZ". Returns null when Base64 decoding throws or
     * BitmapFactory cannot read the bytes as an image.
     */
    public Bitmap decodeBase64Bitmap(String base64String) {
        String base64 = base64String;
        String[] parts = base64String.split(",");
        if (parts.length > 1) {
            base64 = parts[1];
        }
        Bitmap bitmap = null;
        try {
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Asks the server to read a code to the typed number by phone call. As with sendVerifyCode, a
     * successful response's ticket replaces the stored one.
     */
    public void sendVoiceCode() {

        MatchApi.sendVoiceCode(phoneInput.getText().toString().trim(), 8, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // On failure, the countdown stops and the button returns to a clickable resend
                // state with its current listener.
                hideProgress();
                showToast(e.getMessage());
                countDownTimer.cancel();
                getCodeView.setText("重新发送");
                getCodeView.setClickable(true);
            }

            @Override
            public void onComplete(int code, ApiResponse response) {
                hideProgress();
                // A null response stops the countdown and installs the choice listener for the
                // next tap.
                if (response == null) {
                    showToast("出了点错，请重新发送");
                    countDownTimer.cancel();
                    getCodeView.setText("重新发送");
                    getCodeView.setOnClickListener(new ResendClickListener(true));
                } else {
                    ticket = response.getString("ticket");
                    showToast("验证码发送成功");
                }
            }
        });
    }

    /**
     * Warns that a phone call will follow. Only the confirm button starts the countdown and the
     * voice request; cancel does nothing.
     */
    public void showVoiceCallConfirm() {

        AlertDialogs.ButtonClickListener ok = new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int whichButton) {
                getCodeView.setClickable(false);
                startCountdown();
                sendVoiceCode();
            }
        };
        DialogUtils.showDialogWithButtons(getActivity(), "点击确认按钮之后，生日管家将通过电话告知您验证码，请注意接听来电", "确认", ok, "取消", null);
    }

    /**
     * Resets the shared counter and replaces any running timer. Two live timers would both
     * decrement countdownSeconds, and the label would drop by two each second.
     */
    public void startCountdown() {
        countdownSeconds = 30;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 30 seconds times 1000 gives a 30000 ms timer that ticks every 1000 ms.
        countDownTimer = new CodeCountdownTimer(countdownSeconds * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Runs a three-second countdown by calling itself through a Handler once a second. Trace: the
     * first call builds the dialog and drops remainingRetries from 3 to 2. After a second the
     * label reads 2 and the call repeats, dropping it to 1. Next the label reads 1 and it drops to
     * 0. One second later navigateAfterLogin runs and the dialog is dismissed.
     */
    public void showCountdownDialog(final boolean login) {
        if (getActivity() == null) return;
        // Built only on the first call; the repeated calls reuse it. A true login argument means a
        // new user and selects the registration title rather than the login one.
        if (countdownDialog == null) {
            countdownDialog = new Dialog(getActivity(),
                    android.R.style.Theme_Translucent_NoTitleBar);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_countdown, null);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            contentView = (TextView) v.findViewById(R.id.tv_content);
            countdownView = (TextView) v.findViewById(R.id.tv_countdown);
            titleView.setText(login ? "注册成功" : "登录成功");
            contentView.setText("新密码在我的'帐号设置'中设置");
            countdownView.setText("3秒后自动继续");
            WindowManager.LayoutParams params = countdownDialog.getWindow()
                    .getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.5f;
            countdownDialog.getWindow().setAttributes(params);
            countdownDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            countdownDialog.setContentView(v);
            countdownDialog.setCanceledOnTouchOutside(true);
            countdownDialog.show();
        }

        remainingRetries--;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter is restored after navigation, so a later login counts from 3 again.
                if (remainingRetries == 0) {
                    navigateAfterLogin();
                    countdownDialog.dismiss();
                    countdownDialog = null;
                    remainingRetries = 3;
                } else {
                    countdownView.setText(remainingRetries + "秒后自动继续");
                    showCountdownDialog(login);
                }
            }
        }, 1000);
    }

    /**
     * Callback for loginByCode. The response goes to LoginSuccessHandler, and only after it reports
     * success does the screen show the countdown that leads to navigateAfterLogin.
     */
    ApiCallback<LoginResp> loginCallback = new ApiCallback<LoginResp>() {
        @Override
        public void onPreExecute() {
            showProgress("请稍候...");
        }

        @Override
        public void onComplete(int code, final LoginResp response) {
            hideProgress();
            // Analytics sign-in needs the user id, so it is skipped when the response has no user;
            // the login handling below still runs.
            if (response != null && response.getUser() != null) {
                MobclickAgent.onProfileSignIn(response.getUser().getUid());
            }
            if (response != null) {
                LoginSuccessHandler.LoginSuccessListener callback = new LoginSuccessHandler.LoginSuccessListener() {
                    @Override
                    public void onPre() {

                    }

                    @Override
                    public void onSuccess() {
                        // New and returning users are counted under different events.
                        if (response.isLoggedIn()) {
                            MobclickAgent.onEvent(getActivity(), "Reg_done", "code");
                        } else {
                            MobclickAgent.onEvent(getActivity(), "login_old", "code");
                        }
                        if (perfectUser) {
                            AnalyticsUtils.logUmengEventWithLabel(getActivity(), "Reg_done", "weixin");
                        }
                        // isNewUser chooses the dialog title; the dialog navigates on its own
                        // after three seconds.
                        showCountdownDialog(response.isLoggedIn());
                        // 出生组进入手机登陆
                        if (getActivity() != null && getActivity().getIntent().getBooleanExtra("birthdayGroup", false)) {
                            // 数据统计
                            AnalyticsUtils.logUmengEventWithLabel(getActivity(), "Birthday_group_login", "Login_success");
                            // The WeChat binding and subscription are checked only when the host
                            // activity was started with the birthdayGroup extra.
                            ensureWeixinBound();
                        }
                    }
                };

                LoginSuccessHandler.onLoginSuccess(getActivity(), response, callback);
            }
        }

        @Override
        public void onException(BirthdayPlusException e) {
            // Login errors close the progress indicator and show the server's message; the form
            // stays as it was for another try.
            hideProgress();
            showToast(e.getMessage());
        }
    };

    public void finishActivity() {
        getActivity().finish();
    }

    /**
     * Chooses where to go once login is done. With perfectUser and an incomplete profile, the host
     * must be a PerfectUserActivity; it moves to its next step and stays open. Otherwise,
     * fastLogin or forLog with an incomplete profile also opens NewPerfectUserActivity, and the
     * activity finishes in every remaining case. For example, fastLogin with a complete profile
     * just finishes.
     */
    public void navigateAfterLogin() {
        if (getActivity() == null) return;
        if (!fastLogin && !perfectUser) {
            AnalyticsUtils.logUmengEventWithLabel(getActivity(), "quick_login", "reg");
        }
        if (perfectUser && !MyApplication.getInstance().getAccount().isProfileComplete()) {
            ((PerfectUserActivity) getActivity()).goNextStep();
        } else {
            if ((fastLogin || forLog) && !MyApplication.getInstance().getAccount().isProfileComplete()) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewPerfectUserActivity.class);
                intent.putExtra("fromStart", fromStart);
                intent.putExtra("hasPhone", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
            finishActivity();
        }
    }

    /**
     * The activity check lets this run safely from callbacks that arrive after the fragment is
     * detached.
     */
    public void trackFinishPhone(String action) {
        if (getActivity() != null) {
            AnalyticsUtils.logUmengEventWithLabel(getActivity(), "Finish_phone", action);
        }
    }

    /**
     * Checks run in this order: phone present, code present, a ticket from a successful send, then
     * phone format. Only after all pass does perfectUser bind through submitLogin(true), while the
     * other modes log in by code with loginCallback.
     */
    private void validateAndLogin() {
        String code = codeInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (StringUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else {
            AnalyticsUtils.logUmengEventWithLabel(getActivity(), "quick_login", "input_code");
            // An empty ticket means no code request has succeeded yet, so any typed code is
            // rejected locally.
            if (StringUtils.isEmpty(ticket)) {
                showToast("验证码不对");
            } else {
                if (!StringUtils.isPhoneNumber(phone)) {
                    showToast("输入的手机号格式不对");
                } else {
                    AnalyticsUtils.logUmengEventWithLabel(getActivity(), "quick_login", "number");
                    if (perfectUser) {
                        submitLogin(true);
                    } else {
                        MatchApi.loginByCode(phone, code, ticket, loginCallback);
                    }
                }
            }
        }
    }

    /**
     * Sends the social identity from the arguments, together with the phone, code and ticket, to
     * bind the phone. force is sent as "1" or "0"; the only caller passes true.
     */
    public void submitLogin(boolean force) {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        JSONObject json = new JSONObject();
        try {
            json.put("sns_type", snsType);
            json.put("sns_id", unionId);
            json.put("access_token", token);
            json.put("login", phone);
            json.put("force_connect", force ? "1" : "0");
            json.put("code", code);
            json.put("ticket", ticket);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        MatchApi.bindPhone(json, new ApiCallback<LoginResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                // Status 409 shows no message; every other error shows the server's text.
                if (e.getCode() != 409) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onComplete(int code, final LoginResp response) {
                // A response is handled only while an activity is attached, because the steps
                // below start activities or finish the host.
                if (response != null && getActivity() != null) {
                    trackFinishPhone("finish");
                    MobclickAgent.onEvent(getActivity(), "Finish_phone_done");
                    LoginSuccessHandler.LoginSuccessListener callback = new LoginSuccessHandler.LoginSuccessListener() {
                        @Override
                        public void onPre() {

                        }

                        @Override
                        public void onSuccess() {
                            // An incomplete profile moves the PerfectUserActivity host to its next
                            // step. A complete one in perfectUser mode finishes, opening
                            // MainFrameActivity first when the flow began at start-up.
                            if (!response.getSession().isProfileComplete()) {
                                ((PerfectUserActivity) getActivity()).goNextStep();
                            } else if (perfectUser) {
                                if (fromStart) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), MainFrameActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    startActivity(intent);
                                    // Applies the app's configured enter and exit animations to
                                    // the switch to the main screen.
                                    getActivity().overridePendingTransition(
                                            DisplayUtils.getOpenEnterAnim(getActivity()),
                                            DisplayUtils.getOpenExitAnim(getActivity()));
                                }
                                finishActivity();
                            }
                        }
                    };
                    LoginSuccessHandler.handleLogin(getActivity(), response, token, unionId, callback);
                } else {
                    // A success status with no response body asks the user to retry.
                    showToast("请重试");
                }
            }
        });
    }
}

/*
 * Runs a phone verification screen whose "type" extra picks the mode: 0 registers a new account, 5
 * ties a social login (snsId, accessToken) to a phone number, and 3 changes the bound phone
 * number. Tapping the send-code button starts a 30-second countdown and requests an SMS or voice
 * code. A successful send stores the response's "ticket" header in the ticket field, and every
 * later step needs that ticket: registerAccount, changeBoundPhone, loginWithPhone and the
 * NewSetPasswordActivity hand-off. A send that fails with code 429 fetches an image captcha,
 * checks the user's answer and retries the SMS with that answer and the captcha's own ticket; code
 * 428 switches to voice codes. The countdown timer and the send button's listener are shared state
 * that the timer, the failure handlers and the retry dialogs keep replacing. The area code starts
 * at "86" and is replaced by the result from ChooseCityCodeActivity.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.api.RegisterResp;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.volley.RequestParams;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.forum.SnsAccountInfo;

public class NewPhoneRegistActivity extends BaseActivity {
    /**
     * Social-login identity taken from the launching intent. It goes into the loginWithPhone
     * request body and is forwarded to the email registration screen.
     */
    String snsId;
    String accessToken;
    /**
     * Server ticket from the last successful SMS or voice code send. It is null until one
     * succeeds, so checkInput and onNextClick refuse to continue while it is blank. The
     * image-captcha ticket is passed as a parameter and never stored here.
     */
    String ticket;
    /**
     * Compared against BirthdayApi.SNSTYPE ordinals to pick analytics events and the sign-in
     * provider. It defaults to 0 when the extra is absent.
     */
    private int snsType;
    /**
     * Mode selector read from the intent, also sent with every code request. Only 0, 3 and 5
     * configure the form; -1 closes the screen immediately.
     */
    private int type;
    private EditText phoneEdit;
    private EditText codeEdit;
    private CheckBox agreeCheckBox;
    private Button submitButton;
    TextView areaCodeText;

    private TextView sendCodeButton;
    private TextView bindPhoneTip;
    private TextView overseasLink;
    private EditText passwordEdit;
    private CheckBox showPasswordCheckBox;

    /**
     * On-screen countdown value. onTick lowers it by one per tick and startCountDown puts it back
     * to 30; it is kept apart from the timer's own remaining milliseconds.
     */
    private int countdownSeconds = 30;
    /**
     * Null until startCountDown first runs. startCountDown cancels any previous instance, so only
     * one timer at a time updates the button.
     */
    CodeCountDownTimer countDownTimer;
    /**
     * Decides whether the profile completion screen opens after registration, and whether
     * loginWithPhone finishes this activity.
     */
    private boolean fromStart = false;
    private boolean forLog = false;
    /**
     * Country code sent with SMS, voice, change-phone and login requests. In loginWithPhone it is
     * added as countryCode only when non-empty.
     */
    private String areaCode = "86";

    /**
     * finish() only schedules the close, so the weixin exit event after it is still logged. Other
     * SNS types close without any event here.
     */
    private void doFinish() {
        finish();
        if (snsType == BirthdayApi.SNSTYPE.weixin.ordinal()) {
            AppConfig.logUmengEventWithLabel(getApplicationContext(),
                    "weixin_login", "exit");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested and the theme set before super.onCreate and
        // setContentView, so that the inflated layout picks them up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_phone_activity);

        // Missing extras fall back to type 0 (registration), snsType 0 and false flags. The token
        // arrives under the key "token".
        type = getIntent().getIntExtra("type", 0);
        snsId = getIntent().getStringExtra("snsId");
        snsType = getIntent().getIntExtra("snsType", 0);
        accessToken = getIntent().getStringExtra("token");
        fromStart = getIntent().getBooleanExtra("fromStart", false);
        forLog = getIntent().getBooleanExtra("forLog", false);
        // Returning here, before any view lookups, leaves no listeners attached on a screen that
        // is already finishing.
        if (type == -1) {
            showToast("不支持的类型");
            finish();
            return;
        }

        areaCodeText = (TextView) findViewById(R.id.areacode_text_view);
        TextView titleText = (TextView) findViewById(R.id.title_text_view);
        bindPhoneTip = (TextView) findViewById(R.id.bind_phone_tip_text);
        phoneEdit = findViewById(R.id.phone_edit_text);


        codeEdit = findViewById(R.id.code_edit_text);
        // Clicking the code field only logs analytics. The weixin SNS type gets an extra event
        // before the generic one.
        codeEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (snsType == BirthdayApi.SNSTYPE.weixin.ordinal()) {
                    AppConfig.logUmengEventWithLabel(getApplicationContext(),
                            "weixin_login", "input_code");
                }
                AppConfig.logUmengEventWithLabel(getApplicationContext(),
                        "New_Registration", "input_code");
            }
        });

        sendCodeButton = (TextView) findViewById(R.id.send_code_button);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_btn);

        // Restyles the send button on every edit: any text gives the primary colour and normal
        // background, and an empty field gives grey. Clickability does not change, and during a
        // countdown the next onTick puts the waiting style back.
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int size = s.length();
                sendCodeButton
                        .setTextColor(getResources().getColor(
                                size > 0 ? R.color.theme_color_primary
                                        : com.netease.nim.uikit.R.color.grey));
                sendCodeButton
                        .setBackgroundResource(size > 0 ? R.drawable.bg_code_normal
                                : R.drawable.bg_code_gray);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Logs which field the user touched. As with the code field, weixin logins also log their
        // own event.
        phoneEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (snsType == BirthdayApi.SNSTYPE.weixin.ordinal()) {
                    AppConfig.logUmengEventWithLabel(getApplicationContext(),
                            "weixin_login", "input_number");
                }
                AppConfig.logUmengEventWithLabel(getApplicationContext(),
                        "New_Registration", "number");
            }
        });

        overseasLink = findViewById(R.id.overseas_registration_link);

        passwordEdit = (EditText) findViewById(R.id.password_edit_view);
        passwordEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppConfig.logUmengEventWithLabel(getApplicationContext(),
                        "New_Registration", "password");
            }
        });
        showPasswordCheckBox = (CheckBox) findViewById(R.id.show_password_btn);
        // Toggling this checkbox switches the password field between visible and masked input.
        showPasswordCheckBox
                .setOnCheckedChangeListener(
                        this::onShowPasswordChanged);

        submitButton = (Button) findViewById(R.id.submit_button);
        // Only restyles the submit button. Agreement is actually enforced in onSubmitClick and
        // checkInput.
        agreeCheckBox
                .setOnCheckedChangeListener(
                        this::onAgreeChanged);
        // Used by types 0 and 5. Type 3 submits through bt_next instead.
        submitButton.setOnClickListener(v -> onSubmitClick(v));

        // Only shown for type 3, so in practice onNextClick runs the change-phone path.
        findViewById(R.id.bt_next)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        onNextClick();

                    }
                });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        TextView secondaryServiceProtocolView = (TextView) findViewById(R.id.service_protocol_text_view);
        TextView serviceProtocolView = (TextView) findViewById(R.id.service_protocol_text_view2);
        // The two protocol views show underlined HTML text. Only the second opens the agreement
        // page, in WebBrowserActivity with style 0.
        secondaryServiceProtocolView.setText(Html.fromHtml("<u>同意生日管家</u>"));
        serviceProtocolView.setText(Html.fromHtml("<u>用户协议</u>"));
        serviceProtocolView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(NewPhoneRegistActivity.this,
                        WebBrowserActivity.class);
                intent.putExtra("style", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });
        // Registration mode shows the re-password row, the agreement row and a "register" submit
        // button. The overseas link is underlined and opens email registration.
        if (type == 0) {
            findViewById(R.id.repassword_layout).setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("注册");
            titleText.setText("新用户注册");
            bindPhoneTip.setVisibility(View.GONE);
            overseasLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            overseasLink.getPaint().setAntiAlias(true);
            overseasLink.setText("海外手机用户请点这里");
            overseasLink.setOnClickListener(new EmailRegistClickListener());
            findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
            // Each mode starts with the non-retry listener, so the first tap sends an SMS straight
            // away instead of offering a choice.
            sendCodeButton
                    .setOnClickListener(new ResendCodeClickListener(false));
        } else if (type == 5) {
            if (snsType == BirthdayApi.SNSTYPE.weixin.ordinal()) {
                AppConfig.logUmengEventWithLabel(getApplicationContext(),
                        "weixin_login", "completeinfo");
            }
            titleText.setText("完善资料");
            findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.service_protocol_line).setVisibility(View.VISIBLE);
            overseasLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            overseasLink.getPaint().setAntiAlias(true);
            overseasLink.setText("海外手机用户请点这里");
            overseasLink.setVisibility(View.VISIBLE);
            overseasLink.setOnClickListener(new EmailRegistClickListener());
            bindPhoneTip.setVisibility(View.GONE);
            sendCodeButton
                    .setOnClickListener(new ResendCodeClickListener(false));
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("完成");
        } else if (type == 3) {
            String phone = AppUtils2.getUserInfo(getApplicationContext()).getPhone();

            titleText.setText("修改绑定");
            findViewById(R.id.agree_layout).setVisibility(View.GONE);
            overseasLink.setVisibility(View.VISIBLE);
            overseasLink.setText("手机号码只会用于帮助用户更好地体验生日管家，不做其他用途，生日管家尊重并会保护您的隐私。");
            bindPhoneTip.setVisibility(View.VISIBLE);
            bindPhoneTip.setText("绑定手机号:" + phone);
            sendCodeButton
                    .setOnClickListener(new ResendCodeClickListener(false));
        }
        // Only type 3 gets the next button. Types 0 and 5 rely on the submit button made visible
        // above.
        if (type == 3) {
            findViewById(R.id.bt_next).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bt_next).setVisibility(View.GONE);
        }
        areaCodeText.setOnClickListener(view -> onAreaCodeClick(view));
    }

    /**
     * Request code 2 is matched in onActivityResult, which reads the chosen "areaCode" extra.
     */
    private void onAreaCodeClick(View v) {
        Intent intent = new Intent(this, ChooseCityCodeActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Type 5 checks only the agreement box before logging in, leaving code and ticket validation
     * to the server. Type 0 runs the full checkInput. Any other type does nothing.
     */
    private void onSubmitClick(View v) {
        if (type == 5) {
            if (!agreeCheckBox.isChecked()) {
                showToast("需要先同意用户协议");
                return;
            }
            AppConfig.logUmengEventWithLabel(getApplication(),
                    "Bind_register", "bind");

            loginWithPhone(false);
        } else if (type == 0) {// 注册
            AppConfig.logUmengEventWithLabel(getApplicationContext(),
                    "New_Registration", "register");
            // 提交注册
            if (!checkInput()) {
                return;
            }
            String phone = phoneEdit.getText().toString().trim();
            //加上验证码
            String verifyCode = codeEdit.getText().toString().trim();
            //加上密码
            String password = passwordEdit.getText().toString().trim();
            // Passes the ticket field obtained when the SMS was sent; registerAccount's parameter
            // of the same name hides the field.
            registerAccount(phone, verifyCode, ticket, password);
        }
    }

    /**
     * Checks run in this order and stop at the first failure: agreement, non-blank code, a stored
     * ticket, then phone format. So a blank code is reported before a malformed number.
     */
    public boolean checkInput() {
        if (!agreeCheckBox.isChecked()) {
            showToast("请先同意生日管家协议");
            return false;
        }
        String verifyCode = codeEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isBlank(verifyCode)) {
            showToast("请输入验证码");
            return false;
        }
        // A blank ticket means no code send has succeeded yet, because the field is only assigned
        // in the success callbacks.
        if (StringUtils.isBlank(ticket)) {
            showToast("验证码不对");
            return false;
        }
        if (!StringUtils.isNumericOrEmpty(phone)) {
            showToast("输入的手机号格式不对");
            return false;
        }
        return true;
    }

    /**
     * Forwards the social-login context; the SNS id goes under the key "id". It uses request code
     * 0, so a RESULT_OK from email registration makes onActivityResult close this screen with
     * RESULT_OK as well.
     */
    class EmailRegistClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(NewPhoneRegistActivity.this,
                    NewRegistByEmailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("fromStart", fromStart);
            intent.putExtra("snsType", snsType);
            intent.putExtra("id", snsId);
            intent.putExtra("forLog", forLog);
            intent.putExtra("token", accessToken);
            startActivityForResult(intent, 0);
        }

    }

    /**
     * The first-send variant (isRetry false) disables the button, starts the countdown and sends
     * an SMS without captcha values. The retry variant, installed by the timer's onFinish and by a
     * null SMS result, asks whether to use voice or SMS instead.
     */
    class ResendCodeClickListener implements OnClickListener {
        boolean isRetry = false;

        ResendCodeClickListener(boolean retry) {
            this.isRetry = retry;
        }

        @Override
        public void onClick(View v) {
            AppConfig.logUmengEventWithLabel(getApplicationContext(),
                    "New_Registration", "get_code");
            String phone = phoneEdit.getText().toString().trim();
            // Validation comes before any state change, so a rejected number leaves the button
            // clickable and starts no timer.
            if (phone.isEmpty()) {
                showToast("请输入新手机号");
                return;
            }
            if (!StringUtils.isNumericOrEmpty(phone)) {
                showToast("您输入的手机号格式不对");
                return;
            }
            if (isRetry) {
                //弹个对话框，询问语音还是短信验证码
                showSendCodeDialog();
            } else {
                // The button stays unclickable until a failure handler re-enables it or a new
                // listener is set; View.setOnClickListener makes a view clickable again.
                sendCodeButton.setClickable(false);
                sendCodeButton
                        .setBackgroundResource(R.drawable.bg_code_waiting);
                sendCodeButton.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
                // The countdown starts before the request goes out, so the button shows the
                // waiting state while the call is pending. The empty strings mean no image captcha
                // answer.
                startCountDown();
                requestSmsCode("", "");
            }
        }
    }

    /**
     * Each call replaces any running timer with a fresh 30000 ms one that ticks every 1000 ms.
     * Repeated sends therefore never leave two timers writing to the button.
     */
    public void startCountDown() {
        countdownSeconds = 30;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CodeCountDownTimer(countdownSeconds * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Counts ticks instead of reading millisUntilFinished: each tick lowers countdownSeconds by
     * one, so the labels run 29, 28 and onward. The clamp keeps the label from showing a negative
     * number if there are more ticks than the counter allows.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("重新发送");
            sendCodeButton.setBackgroundResource(R.drawable.bg_code_normal);
            sendCodeButton.setOnClickListener(new ResendCodeClickListener(true));
            sendCodeButton.setTextColor(getResources().getColor(
                    R.color.theme_color_primary));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownSeconds--;
            if (countdownSeconds < 0) {
                countdownSeconds = 0;
            }
            sendCodeButton.setText(countdownSeconds + "秒后重发");
            sendCodeButton.setBackgroundResource(R.drawable.bg_code_waiting);
            sendCodeButton.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
        }
    }

    /**
     * Reached when an SMS send fails with code 429. Exceptions and null results are dropped
     * silently, so the user sees only the earlier error toast.
     */
    public void requestImageCaptcha() {
        if (snsType == BirthdayApi.SNSTYPE.weixin.ordinal()) {
            AppConfig.logUmengEventWithLabel(getApplicationContext(),
                    "weixin_login", "want_code");
        }
        if (!BirthdayApi.isNetworkConnected(getApplicationContext())) {
            showToast("获取验证码失败，请检查网络链接");
            return;
        }

        BirthdayApi.getAccountCode(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException ex) {

            }

            @Override
            public void onComplete(int resultCode, BaseResp result) {
                if (result == null) {
                    return;
                }

                // The captcha image and its own ticket both come from response headers. The ticket
                // travels with the dialog and never overwrites the ticket field.
                final String img = result.getHeader("img");
                final String imgTiket = result.getHeader("ticket");
                // A null bitmap means decoding failed, and then no dialog is shown.
                Bitmap bitmap = decodeCaptchaImage(img);
                if (bitmap != null) {
                    showImageCaptchaDialog(bitmap, imgTiket);
                }
            }
        });
    }

    /**
     * Splits on commas and, when a prefix is present, takes only the second piece:
     * "data:image/png;base64,AAAA" gives "AAAA". Bad Base64 throws and ends in null; bytes that
     * are not an image also give null from decodeByteArray.
     */
    public Bitmap decodeCaptchaImage(final String img) {
        // only the part after the first comma is Base64 data, if there is a prefix
        String[] arr = img.split(",");
        final String imgb64 = arr.length > 1 ? arr[1] : img;
        try {
            byte[] bytes = Base64.decode(imgb64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the captcha answer for checking, then retries the SMS with the answer and the captcha
     * ticket. A blank answer returns without a request. An exception shows its message and sends
     * no SMS, while onComplete retries even when the result is null.
     */
    public void checkPhoneThenSendCode(final String accountCode, final String ticket) {
        if (StringUtils.isBlank(accountCode)) {
            return;
        }
        BirthdayApi.validateAccountCode(accountCode, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
                dismissProgress();
            }

            @Override
            public void onComplete(int resultCode, BaseResp result) {
                dismissProgress();
                requestSmsCode(accountCode, ticket);
            }

        });
    }

    // 修改绑定手机用
    public void changeBoundPhone() {
        // Uses the ticket field from the earlier send together with areaCode. On success the new
        // number is saved locally with the flag value 1 before returning RESULT_OK to the caller.
        final String code = codeEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        BirthdayApi.changePhone(phone, areaCode, code, ticket,
                new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                        showProgress("请稍候...");
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        dismissProgress();
                        showToast(ex.getMessage());
                    }

                    @Override
                    public void onComplete(int resultCode, BaseResp result) {
                        dismissProgress();
                        if (result == null) {
                            showToast("请重试");
                            return;
                        }
                        AppUtils2.savePhone(getApplicationContext(), phone, 1);
                        showToast("恭喜，更改绑定手机成功，以后请使用新手机号登录。");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Registers with the entered number, code, ticket and password plus the locally stored user
     * person. On success it builds the session itself instead of calling the login API.
     */
    public void registerAccount(final String mobile, final String verifyCode, String ticket, final String password) {
        BirthdayApi.registerAccount(mobile, verifyCode, ticket, password, AppUtils2.getUserPerson(getApplicationContext()),
                new ApiCallback<RegisterResp>() {
                    @Override
                    public void onPreExecute() {
                        showProgress("请稍候...");
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        dismissProgress();
                        showToast(ex.getMessage());
                    }

                    @Override
                    public void onComplete(int resultCode, RegisterResp result) {
                        dismissProgress();
                        if (result == null) {
                            showToast("请重试");
                            return;
                        }
                        // The login state is built locally from the register response rather than
                        // a separate login call.
                        SnsAccountInfo accountInfo = new SnsAccountInfo();
                        // The mobile comes from the response, but nickname and email are both
                        // filled with the number the user typed.
                        accountInfo.setMobile(result.getMobile());
                        accountInfo.setPlatformId(result.getUserId());
                        accountInfo.setAvatarUrl("");
                        accountInfo.setNickname(mobile);
                        accountInfo.setEmail(mobile);
                        accountInfo.onReset(true);
                        MobclickAgent.onProfileSignIn(StringUtils.buildToken(result.getUserId()));
                        showToast("恭喜，注册成功！以后您可以用手机号登录生日管家了");
                        AppConfig.logUmengEventWithLabel(NewPhoneRegistActivity.this,
                                "Reg_done", "phone");
                        accountInfo.setVerifyStatus(1);
                        // Wrapping the account in a LoginResp lets registration share the
                        // LoginSuccessHandler path used by loginWithPhone.
                        LoginResp loginResp = new LoginResp(accountInfo);
                        LoginSuccessHandler.onLoginSuccess(NewPhoneRegistActivity.this, loginResp, new LoginSuccessHandler.LoginSuccessListener() {
                            @Override
                            public void onSuccess() {
                                // The profile completion screen opens when this flow started from
                                // the start screen, or when forLog is set and the profile is
                                // incomplete. Either way this activity returns RESULT_OK and
                                // closes.
                                if (fromStart || (forLog && !MyApplication.getInstance().getPerson().isProfileComplete())) {
                                    Intent intent = new Intent(NewPhoneRegistActivity.this, NewPerfectUserActivity.class);
                                    intent.putExtra("fromStart", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    startActivity(intent);
                                }
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onPre() {

                            }
                        });
                    }
                });
    }

    /**
     * On a first send accountCode and ticket are empty; after a 429 they carry the captcha answer
     * and the captcha ticket. The type is sent along with the number and area code.
     */
    public void requestSmsCode(String accountCode, String ticket) {
        final String mobile = phoneEdit.getText().toString().trim();
        BirthdayApi.sendVerifyCode(mobile, areaCode, type, accountCode, ticket,  new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgress();
                // The activity may have been closed while the request was running, so no dialog or
                // view updates follow.
                if (isFinishing()) {
                    return;
                }
                // Code 428 cancels the countdown and points both the button and the dialog's
                // confirm button at a voice code request with a fresh countdown. Setting the
                // listener makes the button clickable again.
                if (ex.getCode() == 428) {
                    countDownTimer.cancel();
                    sendCodeButton.setText("重新发送");
                    sendCodeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                startCountDown();
                                requestVoiceCode();
                        }
                    });
                    DialogUtils2.showMessageDialog(NewPhoneRegistActivity.this, ex.getMessage(), "确定", new AlertDialogs.ButtonClickListener() {
                        @Override
                        public void onClick(int i) {
                            startCountDown();
                            requestVoiceCode();
                        }
                    });
                } else {
                    // Other errors show the server message, and 429 also starts the image captcha
                    // flow. Cancelling the timer keeps onFinish from running, so the button keeps
                    // its current listener under the resend label.
                    showToast(ex.getMessage());
                    if (ex.getCode() == 429) {
                        requestImageCaptcha();
                    }
                    countDownTimer.cancel();
                    sendCodeButton.setText("重新发送");
                    sendCodeButton.setClickable(true);
                }
            }

            @Override
            public void onComplete(int resultCode, BaseResp result) {
                dismissProgress();
                // A null result installs the retry listener without cancelling the countdown, so
                // onTick keeps relabelling the button until the timer ends.
                if (result == null) {
                    showToast("出了点错，请重新发送");
                    sendCodeButton.setText("重新发送");
                    sendCodeButton.setOnClickListener(new ResendCodeClickListener(true));
                } else {
                    // The qualifier is needed because the parameter named ticket hides the field.
                    NewPhoneRegistActivity.this.ticket = result.getHeader("ticket");
                    showToast("验证码发送成功");
                }
            }



        });
    }

    /**
     * Voice codes take no captcha values. Like the SMS path, success stores the response ticket,
     * and any failure stops the countdown and re-enables the button.
     */
    public void requestVoiceCode() {
        final String mobile = phoneEdit.getText().toString().trim();
        BirthdayApi.sendVoiceCodeByCountry(areaCode, mobile, type, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgress();
                showToast(ex.getMessage());
                countDownTimer.cancel();
                sendCodeButton.setText("重新发送");
                sendCodeButton.setClickable(true);
            }

            @Override
            public void onComplete(int resultCode, BaseResp result) {
                dismissProgress();
                if (result == null) {
                    showToast("出了点错，请重新发送");
                    countDownTimer.cancel();
                    sendCodeButton.setText("重新发送");
                    sendCodeButton.setOnClickListener(new ResendCodeClickListener(true));
                } else {
                    ticket = result.getHeader("ticket");
                    showToast("验证码发送成功");
                }
            }
        });
    }

    // called by requestImageCaptcha
    public void showImageCaptchaDialog(final Bitmap captchaImage, final String imgTicket) {
        // A blank answer reopens the dialog with the same bitmap and ticket, and no new captcha is
        // fetched. Any other answer goes to checkPhoneThenSendCode.
        View view = getLayoutInflater().inflate(R.layout.registration_codeview, null);
        final EditText codeText = (EditText) view.findViewById(R.id._code_text_view);
        ImageView codeImage = (ImageView) view.findViewById(R.id._code_image_view);
        codeImage.setImageBitmap(captchaImage);
        DialogUtils.showViewMessage(this, "验证", view, "确定", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                final String accountCode = codeText.getText().toString().trim();
                if (StringUtils.isBlank(accountCode)) {
                    showToast("输入的验证码为空");
                    showImageCaptchaDialog(captchaImage, imgTicket);
                } else {
                    checkPhoneThenSendCode(accountCode, imgTicket);
                }
            }
        });
    }

    // 提交绑定用
    public void showBindDialog(String content) {
        // Shown when loginWithPhone fails with code 409. The first button repeats the login with
        // force_connect "1"; the second opens LoginActivity and closes this screen.
        DialogUtils.showTwoButtonDialog(this, "", content, "绑定", new AlertDialogs.ButtonClickListener() {

            @Override
            public void onClick(int which) {
                loginWithPhone(true);
            }
        }, "手机号直接登录", new AlertDialogs.ButtonClickListener() {

            @Override
            public void onClick(int which) {
                Intent intent = new Intent();
                intent.setClass(NewPhoneRegistActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                finish();
            }
        });
    }

    public void showSendCodeDialog() {
        // The voice option asks for confirmation first. The SMS option returns silently when
        // isValidMobile rejects the untrimmed text, and otherwise sends like the first-send path.
        DialogUtils.showTwoButtonDialog(this, "", "没收到验证码？", "免费语音验证码", new AlertDialogs.ButtonClickListener() {

            @Override
            public void onClick(int which) {
                showVoiceConfirmDialog();

            }

        }, "发送短信验证码", new AlertDialogs.ButtonClickListener() {

            @Override
            public void onClick(int which) {
                final String phone = phoneEdit.getText().toString();
                if (!StringUtils.isValidMobile(phone)) {
                    return;
                }
                sendCodeButton.setClickable(false);
                startCountDown();
                requestSmsCode("", "");
            }

        });
    }

    public void showVoiceConfirmDialog() {
        // Only the confirm button acts; cancel has no listener. Confirming disables the send
        // button, restarts the countdown and requests a voice code.
        DialogUtils.showDialogWithButtons(this, "点击确认按钮之后，生日管家将通过电话告知您验证码，请注意接听来电",
                "确认", new AlertDialogs.ButtonClickListener() {

                    @Override
                    public void onClick(int which) {
                        sendCodeButton.setClickable(false);
                        startCountDown();
                        requestVoiceCode();

                    }
                }, "取消", null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 covers both email registration and NewSetPasswordActivity: a RESULT_OK
        // from either closes this screen with RESULT_OK. Request code 2 brings back the chosen
        // area code, shown with a leading "+".
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            areaCode = data.getStringExtra("areaCode");
            areaCodeText.setText("+" + areaCode);
        }
    }


    /**
     * Builds the JSON body from the SNS identity, the entered number and code, and the stored
     * ticket. force is sent as "1" or "0" in force_connect. If building the body throws, no
     * request is sent. No progress dialog is shown for this call.
     */
    public void loginWithPhone(boolean force) {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        JSONObject o = new JSONObject();
        try {
            o.put("sns_type", "" + snsType);
            o.put("sns_id", snsId);
            o.put("access_token", accessToken);
            o.put("login", phone);
            o.put("force_connect", force ? "1" : "0");
            o.put("code", code);
            o.put("ticket", ticket);
            if (!TextUtils.isEmpty(areaCode)) {
                o.put("countryCode", areaCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        BirthdayApi.snsVerifyLogin(new RequestParams(o.toString()),
                new ApiCallback<LoginResp>() {

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        // Code 409 opens the bind dialog with the server message so the user can
                        // force the link or switch to phone login. Any other error is just shown.
                        if (ex.getCode() == 409) {
                            showBindDialog(ex.getMessage());
                        } else {
                            showToast(ex.getMessage());
                        }
                    }

                    @Override
                    public void onComplete(int resultCode, LoginResp result) {
                        if (result == null) {
                            showToast("请重试");
                            return;
                        }
                        final LoginResp login = result;

                        // The provider starts as "QQ", so SNS types other than qq, weixin and sina
                        // still sign in under that label.
                        String provider = "QQ";
                        if (snsType == BirthdayApi.SNSTYPE.qq.ordinal()) {
                            provider = "QQ";
                            AppConfig.logUmengEventWithLabel(
                                    getApplicationContext(), "Reg_done", "qq");
                        } else if (snsType == BirthdayApi.SNSTYPE.weixin.ordinal()) {
                            provider = "WX";
                            AppConfig.logUmengEventWithLabel(
                                    getApplicationContext(), "weixin_login",
                                    "done");
                        } else if (snsType == BirthdayApi.SNSTYPE.sina.ordinal()) {
                            provider = "WB";
                            AppConfig.logUmengEventWithLabel(
                                    getApplicationContext(), "Reg_done", "sina");
                        }
                        MobclickAgent.onProfileSignIn(
                                provider,
                                StringUtils.buildToken(login.getSession()
                                        .getUserId()));
                        LoginSuccessHandler.onLoginSuccess(NewPhoneRegistActivity.this, login, new LoginSuccessHandler.LoginSuccessListener() {
                            @Override
                            public void onSuccess() {
                                // An incomplete profile is shared first and then sent to
                                // NewPerfectUserActivity, which gets this screen's fromStart
                                // value.
                                if (!login.getUser().isProfileComplete()) {
                                    BirthdayApi.sharePerson(NewPhoneRegistActivity.this, MyApplication.getInstance().getPerson(), null);
                                    Intent intent = new Intent();
                                    intent.setClass(NewPhoneRegistActivity.this, NewPerfectUserActivity.class);
                                    intent.putExtra("fromStart", fromStart);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    startActivity(intent);
                                }
                                // With fromStart set, this activity stays open under the new
                                // screen instead of returning a result.
                                if (!fromStart) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void onPre() {

                            }
                        });
                    }
                });


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; doFinish adds the weixin exit event
        // before the generic one is logged.
        super.onBackPressed();
        doFinish();
        AppConfig.logUmengEventWithLabel(getApplicationContext(),
                "New_Registration", "exit");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed. ConfigUpdater.update then runs with a null argument.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ConfigUpdater task = new ConfigUpdater(null);
        task.update();
    }

    private void onShowPasswordChanged(CompoundButton compoundButton, boolean isShow) {
        AppConfig.logUmengEventWithLabel(getApplicationContext(),
                "New_Registration", "show_pw");
        // Changing the input type moves the cursor, so it is put back at the end. The length used
        // is of the trimmed text, so with trailing spaces the cursor lands before them.
        if (isShow) {
            //显示密码
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        String password = passwordEdit.getText().toString().trim();
        passwordEdit.setSelection(password.length());
    }

    private void onAgreeChanged(CompoundButton compoundButton, boolean isAgree) {
        submitButton.setBackgroundResource(isAgree ? R.drawable.bg_btn_primary : R.drawable.bg_btn_grey);
    }

    /**
     * 点击下一步 注册或完成
     */
    public void onNextClick() {
        // Runs the same checks as checkInput except the agreement box, then branches on type. Type
        // 0 hands the ticket, code and phone to NewSetPasswordActivity under request code 0; 5
        // logs in; 3 changes the bound number.
        String verifyCode = codeEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isBlank(verifyCode)) {
            showToast("请输入验证码");
            return;
        }
        if (StringUtils.isBlank(ticket)) {
            showToast("验证码不对");
            return;
        }
        if (!StringUtils.isNumericOrEmpty(phone)) {
            showToast("输入的手机号格式不对");
            return;
        }
        if (type == 0) {// 注册
            Intent intent = new Intent();
            intent.setClass(NewPhoneRegistActivity.this, NewSetPasswordActivity.class);
            intent.putExtra("ticket", ticket);
            intent.putExtra("verifyCode", verifyCode);
            intent.putExtra("phone", phone);
            intent.putExtra("fromStart", fromStart);
            startActivityForResult(intent, 0);
        } else if (type == 5) {//手机号快捷方式登陆
            loginWithPhone(false);
        } else if (type == 3) {
            changeBoundPhone();
        }
    }
}

/*
 * Runs the email registration screen. It loads an image captcha and checks the typed code against
 * the server, and on submit it validates the email and password locally before calling the
 * register API with the captcha ticket. A successful registration goes through
 * LoginSuccessHandler, then binds the social account passed in the intent if there is one. Finally
 * it either opens MainFrameActivity (when launched with fromStart) or returns RESULT_OK to the
 * caller. The isVerified flag links captcha loading, code checking and submit: a new captcha load
 * clears it and a successful check sets it. A "com.telvito.person.update" broadcast closes the
 * screen; its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.api.RegisterResp;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.VipRefreshHelper;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import app.forum.SnsAccountInfo;

public class NewRegistByEmailActivity extends BaseActivity {
    private EditText emailField, passwordField, codeField;
    private String snsToken;
    private int snsType;
    private String snsId;
    private ImageView captchaImage, verifyIcon;
    private FinishReceiver receiver;
    /**
     * Set from the "ticket" header of the latest captcha response and sent with registerAccount;
     * it stays null until a captcha load completes with a non-null response.
     */
    private String captchaTicket;
    private LinearLayout captchaLayout;
    /**
     * True only after validateAccountCode completes for the typed code; loadCaptcha clears it
     * before each new request. Editing the code field later does not clear it, so submitRegister
     * then goes straight to register.
     */
    boolean isVerified = false;

    /**
     * Read from the "fromStart" extra; decides whether a finished registration or bind opens the
     * main screen or just returns RESULT_OK.
     */
    boolean fromStart = false;

    /**
     * Closes this screen whenever the person update broadcast arrives, for example after a login
     * finished elsewhere.
     */
    class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            dofinish();
        }

    }

    /**
     * Posts the update_data event and stores the version code before opening the main screen.
     * SINGLE_TOP reuses a main screen already on top instead of stacking a new one. RESULT_OK is
     * still set so a caller waiting for a result sees success.
     */
    private void returnToMain() {
        EventTracker.postString("update_data",
                "update_data");
        AppUtils2.saveVersionCode(getApplicationContext());
        Intent intent = new Intent();
        intent.setClass(this, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        overridePendingTransition(
                AppConfig.getTransitionInAnim(getApplicationContext()),
                AppConfig.getTransitionOutAnim(getApplicationContext()));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Links the social account from the intent to the newly registered user. The first call passes
     * force=false; a 409 conflict asks the user and retries with force=true. Any other failure
     * only hides the progress dialog and leaves the screen open.
     */
    public void bindAccount(boolean force) {
        BirthdayApi.bindSnsAccount(snsType, snsId, snsToken, force, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                hideProgress();
                // Only 409 gets the retry dialog; its confirm button calls back into this method
                // with force=true, and cancel does nothing.
                if (ex.getCode() == 409) {
                    DialogUtils.showTitledDialog(NewRegistByEmailActivity.this,
                            "", ex.getMessage(), "修改", new AlertDialogs.ButtonClickListener() {

                                @Override
                                public void onClick(int index) {
                                    bindAccount(true);
                                }
                            }, "取消", null);
                }
            }

            @Override
            public void onComplete(int type, BaseResp object) {
                hideProgress();
                // Same ending as a registration without a social token, so both paths leave the
                // screen the same way.
                if (fromStart) {
                    returnToMain();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Sends the typed code to the server; a blank code returns without a request. With
     * isRegister=true a successful check goes straight on to register, which is how submitRegister
     * finishes when the code has not been checked yet; the text watcher passes false so that it
     * only checks.
     */
    public void verifyCode(final boolean isRegister) {
        String code = codeField.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            return;
        }
        BirthdayApi.validateAccountCode(code, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
                showProgress("请稍候...");
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
                hideProgress();
                verifyIcon.setBackgroundResource(R.drawable.icon_verified_error);
                // After a failed check, tapping the captcha row clears the code so it can be
                // retyped; a later success removes this listener.
                captchaLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        codeField.setText("");
                    }
                });
            }

            @Override
            public void onComplete(int type, BaseResp object) {
                hideProgress();
                isVerified = true;
                verifyIcon
                        .setBackgroundResource(R.drawable.icon_verified_sucess);
                captchaLayout.setOnClickListener(null);
                if (isRegister) {
                    // The fields are read again when the check completes, so edits made while the
                    // request was running are what gets registered.
                    String email = emailField.getText().toString().trim();
                    String password = passwordField.getText().toString().trim();
                    String code = codeField.getText().toString().trim();
                    register(email, password, code);
                }
            }
        });
    }

    /**
     * 将base64字符转换成bitmap对象
     */
    public Bitmap decodeBase64Bitmap(String imgBase64) {
        // Strips a data-URI prefix if one is present: "prefix,payload" splits into two parts and
        // only "payload" is decoded, while a string with no comma is decoded whole.
        String[] imgArray = imgBase64.split(",");
        String imgString = imgBase64;
        if (imgArray.length > 1) {
            imgString = imgArray[1];
        }

        // Base64.decode throws on malformed input and BitmapFactory returns null for bytes it
        // cannot read; both cases reach the caller as null, which loadCaptcha treats as a captcha
        // error.
        try {
            byte[] imgBytes = Base64.decode(imgString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0,
                    imgBytes.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void loadCaptcha() {
        // Without a network this only shows a toast: no request is made and isVerified keeps its
        // old value.
        if (!BirthdayApi.isNetworkConnected(getApplicationContext())) {
            showToast("获取验证码失败，请检查网络链接");
        } else {
            // A new captcha makes any earlier verification meaningless, so the flag is cleared
            // before the request.
            isVerified = false;
            BirthdayApi.getAccountCode(new ApiCallback<BaseResp>() {

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    showCaptchaError();

                }

                @Override
                public void onComplete(int type, BaseResp object) {
                    if (object == null) {
                        showCaptchaError();
                        return;
                    }
                    String img = object.getHeader("img");
                    // The ticket is stored before the image is checked, so a response whose image
                    // fails to decode still replaces the previous ticket.
                    captchaTicket = object.getHeader("ticket");
                    Bitmap bitmap = decodeBase64Bitmap(img);
                    if (bitmap == null) {
                        showCaptchaError();
                        return;
                    }
                    // The cast requires the captcha view to sit in a FrameLayout. The existing
                    // params object is resized in place to 90 by 50 dp before the image is set.
                    android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) captchaImage
                            .getLayoutParams();
                    params.width = AppConfig.dipToPx(
                            getApplicationContext(), 90.0F);
                    params.height = AppConfig.dipToPx(
                            getApplicationContext(), 50.0F);
                    captchaImage.setImageBitmap(bitmap);
                }
            });

        }
    }

    /**
     * Checks run in this order and the first failure shows a toast and stops: empty email, bad
     * email format, empty password, then a password shorter than 6 characters after trimming.
     */
    public void submitRegister() {
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        if (StringUtils.isBlank(email)) {
            showToast("请输入email地址");
            return;
        }
        if (!StringUtils.isValidEmail(email)) {
            showToast("邮箱格式不对");
            return;
        }
        if (StringUtils.isBlank(password)) {
            showToast("请输入密码");
            return;
        }
        if (password.length() < 6) {
            showToast("密码长度最少为6位");
            return;
        }
        String code = codeField.getText().toString().trim();
        // An unchecked but non-empty code is checked first and registration continues from that
        // callback; the return stops register from running twice.
        if (!isVerified) {
            if (StringUtils.isBlank(code)) {
                showToast("请输入验证码");
                return;
            } else {
                verifyCode(true);
                return;
            }
        }
        register(email, password, code);
    }

    /**
     * Sends the email, password, the stored user person, the code and the captcha ticket from the
     * last loaded captcha.
     */
    public void register(final String email, final String password,
                         String code) {
        BirthdayApi.registerAccount(email, password,
                AppUtils2.getUserPerson(getApplicationContext()), code,
                captchaTicket, new ApiCallback<RegisterResp>() {

                    @Override
                    public void onPreExecute() {
                        showProgress("正在提交数据...");
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        hideProgress();
                        showToast( ex.getMessage());
                    }

                    @Override
                    public void onComplete(int type, RegisterResp object) {
                        hideProgress();
                        // Builds an SnsAccountInfo from the response and the typed email so that
                        // LoginSuccessHandler can treat the new account like a login.
                        SnsAccountInfo info = new SnsAccountInfo();
                        info.setMobile(object.getMobile());
                        info.setPlatformId(object.getPlatformId());
                        // Reports the sign-in to Umeng with a token built from the platform id of
                        // the response.
                        MobclickAgent.onProfileSignIn(
                                StringUtils.buildToken(object
                                        .getPlatformId()));
                        info.setNickname(email);
                        info.setAvatarUrl("");
                        hideProgress();
                        showToast("恭喜，注册成功！");
                        AppConfig
                                .logUmengEventWithLabel(
                                        getApplicationContext(), "Reg_done",
                                        "email");
                        LoginSuccessHandler.onLoginSuccess(
                                NewRegistByEmailActivity.this, new LoginResp(info),
                                new LoginSuccessHandler.LoginSuccessListener() {
                                    @Override
                                    public void onSuccess() {
                                        // With a social token, bindAccount handles the navigation
                                        // when it completes; without one the screen leaves
                                        // directly. In both cases sendKillLog runs straight after
                                        // this branch.
                                        if (StringUtils
                                                .isNotBlank(snsToken)) {
                                            bindAccount(false);
                                        } else {
                                            if (fromStart) {
                                                returnToMain();
                                            } else {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }

                                        VipRefreshHelper.sendKillLog(NewRegistByEmailActivity.this);
                                    }

                                    @Override
                                    public void onPre() {

                                    }
                                });
                    }
                });
    }

    /**
     * Page name reported to Umeng when the page starts in onResume and ends in onPause.
     */
    String pageName = "NewRegistByEmailActivity";

    public void dofinish() {
        finish();
    }

    @Override
    public void onBackPressed() {
        dofinish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, otherwise Android throws, so
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newregist_email);
        receiver = new FinishReceiver();
        // Matched by unregisterReceiver in onDestroy; that call fails if the receiver was never
        // registered.
        registerReceiver(receiver, new IntentFilter(
                "com.telvito.person.update"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        snsType = getIntent().getIntExtra("snsType", 0);
        snsId = getIntent().getStringExtra("id");
        // The token is null when the extra is missing, and then registration skips bindAccount.
        snsToken = getIntent().getStringExtra("token");
        getIntent().getBooleanExtra("forLog", false);


        setupAgreementText();
        fromStart = getIntent().getBooleanExtra("fromStart", false);
        CheckBox showPsw = (CheckBox) findViewById(R.id.show_psw);
        passwordField = (EditText) findViewById(R.id.password);
        emailField = (EditText) findViewById(R.id.email);
        captchaImage = (ImageView) findViewById(R.id.captcha);
        codeField = (EditText) findViewById(R.id.code);
        verifyIcon = (ImageView) findViewById(R.id.verify);
        captchaLayout = (LinearLayout) findViewById(R.id.captcha_layout);
        findViewById(R.id.refresh_captcha).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadCaptcha();
            }
        });
        codeField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // The check runs once, when the trimmed code reaches exactly 4 characters and is
                // not yet verified. For example, typing the fourth character triggers it and a
                // fifth does not. The result row shows from 4 characters up, and the icon is
                // cleared on every edit so an old result does not stay on screen.
                int len = cs.toString().trim().length();
                if (len == 4 && !isVerified) {
                    verifyCode(false);
                }
                captchaLayout.setVisibility(len >= 4 ? View.VISIBLE
                        : View.GONE);
                verifyIcon.setBackgroundResource(0);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        passwordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counts untrimmed text. Every edit at 18 or more characters shows the
                // toast again, and nothing is cut off.
                int len = passwordField.length();
                if (len >= 18) {
                    showToast("密码不能超过18位");
                }
            }
        });
        showPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    // The caret is then placed at the trimmed length, which falls before any
                    // trailing spaces.
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                String phone = passwordField.getText().toString().trim();
                passwordField.setSelection(phone.length());
            }
        });
        // Called after every view is bound, because the captcha callbacks write to captchaImage
        // and related views.
        loadCaptcha();

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });
    }

    //用户协议
    void setupAgreementText() {
        // The prefix is plain text and the appended "用户协议" carries both the click span and the
        // color span. LinkMovementMethod is what lets a ClickableSpan in a TextView receive taps.
        TextView txtview = (TextView) findViewById(R.id.txtView);
        txtview.setText("注册即表示您同意生日管家");
        SpannableString spannableHelper = new SpannableString("用户协议");
        spannableHelper.setSpan(new AgreementSpan(0), 0, "用户协议".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableHelper.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.font_clickable)),
                0,
                "用户协议".length(),
                spannableHelper.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtview.append(spannableHelper);
        txtview.setMovementMethod(LinkMovementMethod.getInstance());
    }

    class AgreementSpan extends ClickableSpan {

        public AgreementSpan(int id) {
        }

        /**
         * Opens the agreement in WebBrowserActivity with style 0; it is started without a request
         * code, so it never reaches onActivityResult.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(NewRegistByEmailActivity.this, WebBrowserActivity.class);
            intent.putExtra("style", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            NewRegistByEmailActivity.this.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look: no underline, a transparent background and the same
            // clickable color as the ForegroundColorSpan.
            ds.setUnderlineText(false);
            ds.bgColor = getResources().getColor(R.color.transparent);
            ds.setColor(getResources().getColor(R.color.font_clickable));
        }
    }

    public void showCaptchaError() {
        // Shows a refresh icon behind the captcha and makes a tap reload it. The listener is not
        // removed when a later load succeeds, so tapping the image still reloads.
        captchaImage.setBackgroundResource(R.drawable.refresh_icon_selector);
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started for a result that returns RESULT_OK passes RESULT_OK on to this
        // screen's caller and closes it.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}

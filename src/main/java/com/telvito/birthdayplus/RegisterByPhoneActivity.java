package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.net.URLDecoder;

import org.json.JSONObject;

public class RegisterByPhoneActivity extends BaseActivity {

    // =========================================================================
    // Fields
    // =========================================================================

    /** Verification ticket returned from server. */
    String ticket;
    TextView getCodeView;
    EditText phoneInput;
    EditText codeInput;
    TextView areaCodeView;
    /** Country/area code (default "86" for China). */
    private String areaCode = "86";
    /**
     * This name is passed to MobclickAgent when the page ends in onPause.
     */
    String pageName = "RegisterByPhoneActivity";
    GetCodeCountDownTimer countDownTimer = null;

    // =========================================================================
    // Click listener for the "get code" button
    // =========================================================================

    /**
     * Sends an SMS verification code to the phone number entered in the input.
     * Starts a countdown timer and logs the action.
     */
    View.OnClickListener getCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "Bind_register", "get_code");
            String phone = phoneInput.getText().toString();
            if (StringUtils.isBlank(phone)) {
                showToast("请输入手机号");
                return;
            }
            // The countdown starts before the request, so the button is already disabled while the
            // request is in flight. onException re-enables it.
            startCountdown();
            requestSmsCode(phone);
        }
    };

    // =========================================================================
    // Lifecycle
    // =========================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_by_phone);

        // Parse optional deep-link data (intent parameter from URI)
        Uri uri = getIntent().getData();
        if (uri != null) {
            String intentStr = uri.getQueryParameter("intent");
            if (StringUtils.isNotBlank(intentStr)) {
                try {
                    String json = URLDecoder.decode(intentStr, "utf-8");
                    JSONObject obj = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        setPageTitle("完善用户资料");
        initView();
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent intent) {
        if (resultCode == RESULT_OK) {
            // 2 must match the request code used for ChooseCityCodeActivity in initView.
            if (requestCode == 2) {
                // Country/area code picker result
                areaCode = intent.getStringExtra("areaCode");
                areaCodeView.setText("+" + areaCode);
                return;
            }
            // Any other successful result closes this activity
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "Bind_register", "exit");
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

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    // =========================================================================
    // Initialisation
    // =========================================================================

    /**
     * Wires up all UI event listeners for the bind-by-phone screen.
     */
    public void initView() {
        phoneInput = (EditText) findViewById(R.id.phone);
        phoneInput.setOnClickListener(v ->
                BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "Bind_register", "number"));

        Button submitButton = (Button) findViewById(R.id.submit);
        getCodeView = (TextView) findViewById(R.id.getcode);
        codeInput = (EditText) findViewById(R.id.code);
        codeInput.setOnClickListener(v ->
                BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "Bind_register", "input_code"));

        getCodeView.setOnClickListener(getCodeClickListener);

        // "Foreign number" / email registration link
        findViewById(R.id.giveup).setOnClickListener(v -> {
            BirthdayUtils.logUmengEventWithLabel(getApplication(), "Bind_register", "foreigner");
            Intent intent = new Intent();
            intent.setClass(RegisterByPhoneActivity.this, NewRegistByEmailActivity.class);
            startActivity(intent);
            // finish() removes this screen, so pressing back on the email screen does not return
            // here.
            finish();
        });

        // Optional hint text passed in by the caller
        TextView incentiveTextView = (TextView) findViewById(R.id.incentive_txt);
        String hintText = getIntent().getStringExtra("hintStr");
        if (StringUtils.isNotBlank(hintText)) {
            incentiveTextView.setText(hintText);
            incentiveTextView.setVisibility(View.VISIBLE);
            // The "foreign number" link is made visible only here, when the caller supplies a hint
            // text.
            findViewById(R.id.giveup).setVisibility(View.VISIBLE);
        }

        submitButton.setOnClickListener(v -> {
            String phone = phoneInput.getText().toString();
            BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "Bind_register", "bind");
            if (StringUtils.isBlank(phone)) {
                showToast("请输入之前输入的手机号");
                return;
            }
            String code = codeInput.getText().toString();
            if (StringUtils.isBlank(code)) {
                showToast("请输入验证码");
                return;
            }
            // ticket is whatever the last completed code request stored. It is null if none has
            // completed in this activity.
            bindPhone(code, phone, ticket);
        });

        areaCodeView = (TextView) findViewById(R.id.area_code);
        areaCodeView.setOnClickListener(v -> {
            Intent intent = new Intent(RegisterByPhoneActivity.this, ChooseCityCodeActivity.class);
            startActivityForResult(intent, 2);
        });
    }

    // =========================================================================
    // Verification code helpers
    // =========================================================================

    /**
     * Prompts the user that they did not receive the verification code and
     * offers alternatives (voice or re-send SMS).
     */
    public void showVoiceCodeDialog() {
        // Both choices start a new countdown before sending. The first button requests a voice
        // code and the second re-sends the SMS.
        DialogUtils2.showTwoChoiceDialog(this, "", "没收到验证码？", "免费语音验证码", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                String phone = phoneInput.getText().toString();
                if (StringUtils.isBlank(phone)) {
                    showToast("手机号为空");
                    return;
                }
                // The countdown also disables the button while the voice request runs.
                startCountdown();
                requestVoiceCode(phone);
            }
        }, "发送短信验证码", which -> sendSmsCodeFromDialog(which));
    }

    /**
     * Sends an SMS verification code for the phone number already in the input field.
     *
     * @param dialogClickId the dialog button identifier (unused)
     */
    private void sendSmsCodeFromDialog(int dialogClickId) {
        String phone = phoneInput.getText().toString();
        if (StringUtils.isBlank(phone)) {
            showToast("手机号为空");
            return;
        }
        startCountdown();
        requestSmsCode(phone);
    }

    // =========================================================================
    // Countdown timer
    // =========================================================================

    /** Current countdown tick value (seconds remaining). */
    private int countdownSeconds = 30;

    /**
     * Starts a 30-second countdown and disables the "get code" button.
     */
    public void startCountdown() {
        getCodeView.setBackgroundResource(R.drawable.info_sex_tag_selected);
        getCodeView.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
        countDownTimer = new GetCodeCountDownTimer(30 * 1000, 1000);
        countDownTimer.start();
        // Clearing the listener is what blocks repeat sends while the countdown runs;
        // resetGetCodeButton restores it when the timer is cancelled after a failed request.
        getCodeView.setOnClickListener(null);
    }

    /**
     * Sends an SMS verification code to the given phone number using the current area code.
     *
     * @param phone the destination phone number
     */
    public void requestSmsCode(String phone) {
        ApiCallback<BaseResp> apiCallback = new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("请稍候...");
            }

            @Override
            public void onComplete(final int code, final BaseResp json) {
                dismissProgressDialog();
                showToast("发送成功！请查收");
                // Each successful send replaces the ticket, so binding uses the ticket from the
                // most recent code request.
                ticket = json.getHeader("ticket");
            }

            @Override
            public void onException(final BirthdayPlusException e) {
                dismissProgressDialog();
                showToast(e.getMessage());
                // On failure the timer is cancelled and the button restored, so the user can retry
                // at once instead of waiting 30 seconds.
                resetGetCodeButton();
            }
        };
        // The SMS request carries the current areaCode. The voice request below does not take one.
        BirthdayApi.sendVerifyCode(phone, areaCode,
                BirthdayApi.VerifyCodeType.TYPE_VERIFY.ordinal(), "", "", apiCallback);
    }

    /**
     * Requests a voice verification code to be sent to the given phone number.
     *
     * @param phone the destination phone number
     */
    public void requestVoiceCode(String phone) {
        ApiCallback<BaseResp> apiCallback = new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("请稍候...");
            }

            @Override
            public void onComplete(int code, BaseResp json) {
                dismissProgressDialog();
                if (json == null) {
                    showToast("出了点错，请重新发送");
                    return;
                }
                // A null response leaves the previous ticket in place.
                ticket = json.getHeader("ticket");
                showToast("验证码发送成功");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgressDialog();
                showToast(e.getMessage());
                resetGetCodeButton();
            }
        };
        BirthdayApi.sendVoiceCodeByType(phone, BirthdayApi.VerifyCodeType.TYPE_VERIFY, apiCallback);
    }

    /**
     * Restores the "get code" button to its initial clickable state.
     * Cancels any running countdown timer.
     */
    public void resetGetCodeButton() {
        if (countDownTimer != null) {
            // Cancelling matters: a still-running timer would keep overwriting the button text
            // and, at its end, switch the button to the voice-code dialog.
            countDownTimer.cancel();
        }
        getCodeView.setText("获取验证码");
        getCodeView.setTextColor(getResources().getColor(R.color.color_theme));
        getCodeView.setBackgroundResource(R.drawable.mine_item_selector);
        getCodeView.setClickable(true);
        getCodeView.setOnClickListener(getCodeClickListener);
    }

    // =========================================================================
    // Phone binding API call
    // =========================================================================

    /**
     * Calls the API to bind the given phone number with the provided verification code.
     *
     * @param code     the SMS verification code
     * @param phone    the phone number being bound
     * @param ticket_  the verification ticket returned from the code dispatch API
     */
    public void bindPhone(String code, String phone, String ticket_) {
        ApiCallback<BaseResp> apiCallback = new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("请稍候...");
            }

            @Override
            public void onComplete(final int code, final BaseResp jsonData) {
                dismissProgressDialog();
                // The broadcast and saved phone happen before finish(), so listeners see the bound
                // state by the time the caller receives RESULT_OK.
                Intent refreshIntent = new Intent("com.telvito.login");
                sendBroadcast(refreshIntent);
                AppPrefs.savePhone(getApplicationContext(), phone, 1);
                showToast("恭喜，绑定手机成功，以后您也可以用手机号登录了。");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onException(final BirthdayPlusException e) {
                dismissProgressDialog();
                showToast(e.getMessage());
            }
        };
        // areaCode is read at bind time. If the user picks another area code after requesting a
        // code, the bind uses the new value.
        BirthdayApi.verifyPhone(phone, areaCode, code, ticket_, apiCallback);
    }

    // =========================================================================
    // Countdown timer inner class
    // =========================================================================

    /**
     * CountDownTimer subclass that updates the "get code" button text every second
     * and re-enables it when the countdown expires.
     */
    class GetCodeCountDownTimer extends CountDownTimer {
        public GetCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // countdownSeconds is a shared field, so each new timer resets it to 30; otherwise a
            // second countdown would start at 0.
            countdownSeconds = 30;
        }

        /**
         * Called when the countdown reaches zero.
         * Restores the button and makes a click on it open the voice code dialog.
         */
        @Override
        public void onFinish() {
            // Order matters: resetGetCodeButton installs getCodeClickListener, and the listener
            // set next replaces it. Once the first countdown expires, later taps open the
            // voice/SMS choice instead of sending an SMS directly.
            resetGetCodeButton();
            getCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVoiceCodeDialog();
                }
            });
        }

        /**
         * Decrements the countdown display each second.
         *
         * @param millisUntilFinished remaining time in milliseconds
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // The display counts ticks rather than reading millisUntilFinished. For the 30000 ms /
            // 1000 ms timer the first tick shows "29秒后重发". A delayed tick makes the text lag the
            // real time. The clamp keeps it from going negative.
            countdownSeconds--;
            if (countdownSeconds < 0) {
                countdownSeconds = 0;
            }
            getCodeView.setText(countdownSeconds + "秒后重发");
        }
    }
}

/*
 * Resets an account password by phone: the user asks for an SMS code, types it with a new
 * password, and submits both. A send click runs sendVerifyCode, which starts the shared
 * ResendTimer, locks the send button and calls the API. A 429 reply opens AuthCodeDialog, whose
 * callback calls sendVerifyCode again with the captcha's ticket and codeId. A successful send
 * stores the response's "ticket" header, and resetPassword later sends it along with phone, code
 * and password. countdownSeconds is shared: sendVerifyCode resets it and each timer tick lowers
 * it.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.new_birthday.view.dialog.AuthCodeDialog;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import kotlin.Unit;

public class FindPasswordActivity extends BaseActivity {

	private EditText phoneInput;
	private EditText authCodeInput;
	private EditText passwordInput;
	private Button sendCodeButton;
	private CheckBox showPasswordCheckBox;
	private String phone;
	private AuthCodeDialog authCodeDialog;
	/**
	 * Each tick lowers this by one before showing it, so after a reset to 30 the first tick shows
	 * 29. It is clamped at 0.
	 */
	private int countdownSeconds = 30;
	/**
	 * One instance runs 30,000 ms with ticks every 1,000 ms. It is reused, and cancel followed by
	 * start restarts it from the full span.
	 */
	private ResendTimer resendTimer = new ResendTimer(30 * 1000, 1000);

	/**
	 * dismissAllowingStateLoss lets this run after the state has been saved without throwing.
	 * Clearing the field makes a repeat call do nothing.
	 */
	private void dismissAuthCodeDialog() {
		if (authCodeDialog != null && authCodeDialog.getDialog() != null && authCodeDialog.getDialog().isShowing()) {
			authCodeDialog.dismissAllowingStateLoss();
			authCodeDialog = null;
		}
	}

	/**
	 * Every captcha result starts a new code send with its ticket and codeId. The null return
	 * fills the Unit result that the Kotlin callback type needs.
	 */
	private Unit onAuthCodeCallback(String ticket, String codeId, Boolean cancelled) {
		sendVerifyCode(ticket, codeId);
		return null;
	}

	/**
	 * Acts only on a dialog that is on screen: it loads a fresh captcha there instead of closing
	 * it.
	 */
	private void hideAuthCodeDialog() {
		if (authCodeDialog != null && authCodeDialog.getDialog() != null && authCodeDialog.getDialog().isShowing()) {
			authCodeDialog.loadCaptcha();
		}
	}

	/**
	 * The finishing check keeps a fragment from being shown on a closing activity. Each call
	 * replaces the stored dialog reference.
	 */
	private void showAuthCodeDialog(Boolean cancel) {
		if (isFinishing()) {
			return;
		}
		authCodeDialog = new AuthCodeDialog((ticket, codeId, cancelled) -> onAuthCodeCallback(ticket, codeId, cancelled),
				cancel, 2131493212);
		authCodeDialog.show(getSupportFragmentManager(), "");
	}

	/**
	 * Checks run in order phone format, code, password, all on trimmed text. The first failure
	 * shows its toast and returns false.
	 */
	public boolean validateInputs() {
		if (!StringUtils.isValidMobile(phoneInput.getText().toString().trim())) {
			showToast("请输入正确的手机号");
			return false;
		}
		if (StringUtils.isBlank(authCodeInput.getText().toString().trim())) {
			showToast("验证码为空");
			return false;
		}

		if (StringUtils.isBlank(passwordInput.getText().toString().trim())) {
			showToast("密码为空");
			return false;
		}

		return true;
	}

	/**
	 * Null until a code send succeeds. After that it holds the last "ticket" response header,
	 * which resetPassword passes back to the server.
	 */
	private String ticket;

	public void resetPassword(String password) {
		BirthdayApi.resetPassword(password.trim(), phoneInput.getText().toString().trim(),
				authCodeInput.getText().toString().trim(), ticket, new ApiCallback<BaseResp>() {
					@Override
					public void onComplete(int code, BaseResp resp) {
						// Every completion counts as success. The analytics label depends on
						// whether phone, set from the intent or by a send click, is empty.
						dismissProgressDialog();
						if (TextUtils.isEmpty(phone)) {
							BirthdayUtils.logUmengEventWithLabel(FindPasswordActivity.this, "click_phone_email",
									"phone_success");
						} else {
							BirthdayUtils.logUmengEventWithLabel(FindPasswordActivity.this, "password_modify",
									"phone_success");
						}
						showToast("密码设置成功！");
						finish();
					}

					@Override
					public void onException(BirthdayPlusException e) {
						dismissProgressDialog();
						showToast(e.getMessage());
					}

					@Override
					public void onPreExecute() {
						showProgressDialog("请稍候...");
					}
				});
	}

	public void sendVerifyCode(String ticket, String codeId) {
		// Cancelling first means a second send restarts the countdown rather than letting two runs
		// overlap.
		if (resendTimer != null) {
			resendTimer.cancel();
		}
		countdownSeconds = 30;
		resendTimer.start();
		sendCodeButton.setClickable(false);
		sendCodeButton.setFocusable(false);
		// On the first attempt ticket and codeId are empty strings. They only carry values when
		// the captcha dialog calls back.
		BirthdayApi.sendVerifyCode(phoneInput.getText().toString(), "86",
				BirthdayApi.VerifyCodeType.TYPE_FINDPASSWORD.ordinal(), ticket, codeId, new ApiCallback<BaseResp>() {
					@Override
					public void onComplete(int code, BaseResp resp) {
						// Stops a late reply from touching the views of a closing activity.
						if (isFinishing()) {
							return;
						}
						dismissProgressDialog();
						dismissAuthCodeDialog();
						// Only clickability comes back here. Focusability stays off until the
						// timer finishes.
						sendCodeButton.setClickable(true);
						if (resp == null) {
							showToast("出了点错，请重新发送");
						} else {
							FindPasswordActivity.this.ticket = resp.getHeader("ticket");
							showToast("验证码发送成功");
						}
					}

					@Override
					public void onException(BirthdayPlusException e) {
						dismissProgressDialog();
						// 429: too many requests, ask the user to pass the captcha first
						if (e.getCode() == 429) {
							showAuthCodeDialog(false);
						} else {
							showToast(e.getMessage());
							// On a failure other than 429, the countdown stops and the button is
							// unlocked right away so the user can retry.
							resendTimer.cancel();
							sendCodeButton.setText("重新发送");
							sendCodeButton.setClickable(true);
							sendCodeButton.setFocusable(true);
						}
						// Runs after either branch. If a captcha dialog is on screen, its captcha
						// is reloaded.
						hideAuthCodeDialog();
					}

					@Override
					public void onPreExecute() {
						showProgressDialog("请稍候...");
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_find_password_activity);
		phoneInput = (EditText) findViewById(R.id.phone);
		authCodeInput = (EditText) findViewById(R.id.authcode);
		passwordInput = (EditText) findViewById(R.id.password);
		sendCodeButton = (Button) findViewById(R.id.send_code);
		showPasswordCheckBox = (CheckBox) findViewById(R.id.show_password);

		if (getIntent() != null) {
			phone = getIntent().getStringExtra("phone");
			// A phone number from the intent fills the field and locks it. Its presence also picks
			// the analytics label in resetPassword.
			if (!TextUtils.isEmpty(phone)) {
				phoneInput.setText(phone);
				phoneInput.setEnabled(false);
			}
		}

		showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Changing the input type moves the cursor, so it is put back at the end. Trimmed
				// length never exceeds the text length: for "abc " the cursor goes to 3, which is
				// valid.
				String pwdStr = passwordInput.getText().toString().trim();
				passwordInput.setSelection(pwdStr.length());
			}
		});

		findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!validateInputs()) {
					return;
				}
				resetPassword(passwordInput.getText().toString().trim());
			}
		});

		sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This also overwrites the phone field, which changes the analytics label later
				// used by resetPassword.
				String phone = phoneInput.getText().toString();
				FindPasswordActivity.this.phone = phoneInput.getText().toString();
				if (StringUtils.isBlank(phone)) {
					showToast("手机号码为空");
					return;
				}
				if (!isNetworkConnected()) {
					showToast("没有网络连接");
					return;
				}
				if (!StringUtils.isValidMobile(phone)) {
					showToast("输入的不是手机号");
					return;
				}

				sendVerifyCode("", "");
			}
		});

		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns and does not cut the text. A toast shows on every change once the
				// length reaches 18, for example when the 18th character is typed.
				if (passwordInput.length() >= 18) {
					showToast("密码不能超过18位");
				}
			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	String pageName = "FindPasswordActivity";

	@Override
	public void onPause() {
		super.onPause();
		// Reports the end of this page to Umeng analytics under pageName.
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	protected void onDestroy() {
		resendTimer.cancel();
		super.onDestroy();
	}

	// Counts down the seconds until the verification code can be requested again
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the full span runs out, the button shows the resend label and accepts clicks
			// and focus again.
			sendCodeButton.setText("重新发送");
			sendCodeButton.setClickable(true);
			sendCodeButton.setFocusable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			countdownSeconds--;
			if (countdownSeconds < 0) {
				countdownSeconds = 0;
			}

			sendCodeButton.setText(countdownSeconds + "秒后重发");
		}

	}
}

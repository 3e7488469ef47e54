/*
 * Lets the user type a verification code sent to the phone number from the launching intent and
 * submit it. The user can ask for a new SMS or voice code once a 30-second countdown ends.
 * onCreate reads phone, ticket and code type, builds the views, then starts the countdown; each
 * tick keeps the resend link locked, and onFinish unlocks it. A successful resend replaces the
 * shared ticket, and submitCode sends whichever ticket is current. A successful check stores the
 * returned token and open id as the user's account and returns RESULT_OK.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.RegisterResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.volley.RequestManager;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import app.forum.SnsAccountInfo;

public class VerifyPhoneActivity extends BaseActivity {
	private String phone;
	private BirthdayApi.VerifyCodeType codeType;
	private EditText codeInput;
	private TextView resendView;
	private Button submitButton;
	/**
	 * Starts as the intent's "ticket" extra and is overwritten only by a successful SMS or voice
	 * resend, so a failed resend keeps the old value for submitCode.
	 */
	private String ticket;
	private TextView titleView;
	String pageName = VerifyPhoneActivity.class.getSimpleName();
	CountDownTimer cdt = null;
	/**
	 * Seconds shown on the resend label; reset to 30 when an SMS resend starts and lowered by one
	 * on each timer tick.
	 */
	private int s = 30;

	/**
	 * Used for both the hardware Back key and the toolbar home arrow; the first button's listener
	 * is empty so the user stays, and only the second calls finish().
	 */
	private void showQuitDialog() {
		DialogUtils.showDialogFull(this, "", "\n 就快要订购成功啦 \n 不要走嘛~\n", "继续订购",
			new AlertDialogs.ButtonClickListener() {
				@Override public void onClick(int which) {
				}
			}, "稍后再来", new AlertDialogs.ButtonClickListener() {
				@Override public void onClick(int which) {
					finish();
				}
			}, null);
	}

	/**
	 * Must run after phone is read in onCreate, because the title calls phone.replaceAll, which
	 * throws NullPointerException if the "phone" extra was missing.
	 */
	private void initView() {
		titleView = findViewById(butterknife.R.id.title);
		codeInput = findViewById(R.id.code);
		resendView = findViewById(R.id.resend);
		submitButton = findViewById(R.id.submit);
		// mask part of the phone number shown in the hint
		titleView.setText(String.format(
			"我们给您的手机%s发送了一条验证短信，包含4位数字验证码，请填写在下边：",
			phone.replaceAll("(?<=\\G.{" + 3 + "})(\\d{1})(\\d{3})", "****")));
		new StringBuilder().append("phone->").append(phone);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				submitCode();
			}
		});
		codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's Done action hides the keyboard and submits; returning false
				// for other actions leaves them to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm =
						(InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					submitCode();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * onPreExecute also starts a fresh 30-second lock on the resend link, so the link stays
	 * disabled until the new timer's onFinish.
	 */
	public void requestSmsCode() {

		BirthdayApi.sendSmsCode(phone, codeType, new ApiCallback<BaseResp>() {

			@Override public void onComplete(int code, BaseResp resp) {
				dismissProgress();
				if (resp == null) {
					showToast("出了点错，请重新发送");
				} else {
					ticket = resp.get("ticket");
					showToast("验证码发送成功");
				}
			}

			@Override public void onException(BirthdayPlusException e) {
				dismissProgress();
				showToast(e.getMessage());
			}

			@Override public void onPreExecute() {
				showProgress("请稍候...");
				// The old timer need not be cancelled here: this method is reached only through
				// the listener that onFinish installs, so that timer has already ended.
				cdt = new VerifyCountDownTimer(30000, 1000);
				cdt.start();
				s = 30;
				resendView.setText(Html.fromHtml("<u>重新发送(" + s + ")</u>"));
				resendView.setClickable(false);
				resendView.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
			}
		});
	}

	/**
	 * An empty field only shows a toast and sends nothing; otherwise phone, code, the current
	 * ticket, the fixed string "111111" and the stored user Person go to verifyPhone.
	 */
	public void submitCode() {
		String code = codeInput.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showToast("请填写验证码");
			return;
		}
		Person p = AppUtils2.getUserPerson(getApplicationContext());
		BirthdayApi.verifyPhone(phone, code, ticket, "111111", p, new ApiCallback<RegisterResp>() {

			@Override public void onComplete(final int code, final RegisterResp result) {
				dismissProgress();
				if (result == null) {
					showToast("出了点错，请重新发送");
					return;
				}
                SnsAccountInfo accountInfo = new SnsAccountInfo();
				String token = result.getToken();
				String openid = result.getOpenId();
                accountInfo.setToken(token);
                accountInfo.setOpenId(openid);
                // Whole seconds, e.g. 1234567890123 ms becomes "1234567890".
                accountInfo.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                accountInfo.setPhone(phone);
                accountInfo.setName(phone);
				showToast("验证成功！以后您可以通过此手机号查询订单");
                accountInfo.setAccountType(1);
                // The account is stored first, and then setAuthHeader runs on both the default
                // RequestManager and the instance with a 30000 ms timeout.
                AppUtils2.saveUserInfo(getApplicationContext(), accountInfo);
				RequestManager.getInstance().setAuthHeader();
				RequestManager.getInstanceWithTimeout(30000).setAuthHeader();
				setResult(RESULT_OK);
				finish();
			}

			@Override public void onException(BirthdayPlusException e) {
				dismissProgress();
				showToast(e.getMessage());
			}

			@Override public void onPreExecute() {
				showProgress("请稍候...");
			}
		});

	}

	/**
	 * Works like requestSmsCode and also replaces ticket on success, but does not restart the
	 * countdown, so the resend link stays enabled.
	 */
	public void requestVoiceCode() {
		BirthdayApi.sendVoiceCode(phone, codeType, new ApiCallback<BaseResp>() {

			@Override public void onComplete(int code, BaseResp resp) {
				dismissProgress();
				if (resp == null) {
					showToast("出了点错，请重新发送");
				} else {
					ticket = resp.get("ticket");
					showToast("语音验证码发送成功，请注意接听来电");
				}
			}

			@Override public void onException(BirthdayPlusException e) {
				dismissProgress();
				showToast(e.getMessage());
			}

			@Override public void onPreExecute() {
				showProgress("请稍候...");
			}
		});
	}

	public void showVoiceCodeConfirm() {
		DialogUtils.showDialogWithButtons(this, "点击确认按钮之后，生日管家将通过电话告知您验证码，请注意接听来电", "确认",
			new AlertDialogs.ButtonClickListener() {
				@Override public void onClick(int which) {
					requestVoiceCode();
				}
			}, "取消", null);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(ThemeUtils.getThemeResId(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		setTitleText("手机验证");
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		ticket = intent.getStringExtra("ticket");
		// "type" is an ordinal into VerifyCodeType: a missing extra gives the first constant, and
		// a value outside 0 to values().length-1 throws ArrayIndexOutOfBoundsException.
		codeType = BirthdayApi.VerifyCodeType.values()[intent.getIntExtra("type", 0)];
		initView();
		cdt = new VerifyCountDownTimer(30000, 1000);
		cdt.start();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the activity stays open until the quit dialog's second
		// button finishes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			showQuitDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override protected void onDestroy() {
		// Stops further ticks from updating resendView after the activity is destroyed.
		if (cdt != null) cdt.cancel();
		super.onDestroy();
	}

	/**
	 * 30000 ms with 1000 ms ticks, so roughly 30 ticks count s down from 30 before onFinish
	 * re-enables resending.
	 */
	class VerifyCountDownTimer extends CountDownTimer {
		public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override public void onFinish() {
			resendView.setText(Html.fromHtml("<u>没收到验证码？重新发送</u>"));
			resendView.setClickable(true);
			resendView.setTextColor(getResources().getColor(R.color.primary));
			resendView.setOnClickListener(new View.OnClickListener() {

				@Override public void onClick(View v) {
					DialogUtils.showTitledDialog(VerifyPhoneActivity.this, "", "选择发送验证码种类？",
						"发送语音验证码", new AlertDialogs.ButtonClickListener() {
							@Override public void onClick(int which) {
								showVoiceCodeConfirm();
							}
						}, "发送短信验证码", new AlertDialogs.ButtonClickListener() {
							@Override public void onClick(int which) {
								requestSmsCode();
							}
						});
				}
			});
		}

		@Override public void onTick(long millisUntilFinished) {
			s--;
			resendView.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
			resendView.setClickable(false);
			// The clamp keeps the label from showing a negative count if more ticks arrive than s
			// allows.
			if (s < 0) s = 0;
			resendView.setText(Html.fromHtml("<u>重新发送(" + s + ")</u>"));
		}
	}
}

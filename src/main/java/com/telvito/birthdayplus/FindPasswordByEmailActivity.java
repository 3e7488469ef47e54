/*
 * Sends a password-reset link by email. An address passed in the intent fills the email field and
 * locks it. A click on the submit view trims the input and rejects a blank address. sendResetEmail
 * then checks the address format before calling forgotPassword. On success a toast names the
 * address and the screen closes; on failure the exception message is shown.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import callback.ApiCallback;

public class FindPasswordByEmailActivity extends BaseActivity {

	private EditText emailInput;
	private String email;

	/**
	 * The email parameter hides the field of the same name, so the callback and the toast use the
	 * validated argument.
	 */
	public void sendResetEmail(String email) {
		if (!StringUtils.isValidEmail(email)) {
			showToast("请输入正确的邮箱！");
			return;
		} else {
			BirthdayApi.forgotPassword(email, new ApiCallback<BaseResp>() {
				@Override
				public void onComplete(int code, BaseResp resp) {
					dismissProgressDialog();
					// The label is logged only when email is not empty.
					if (!TextUtils.isEmpty(email)) {
						BirthdayUtils.logUmengEventWithLabel(FindPasswordByEmailActivity.this, "password_modify",
								"email_success");
					}
					showToast("重置密码的链接已发送到邮箱" + email + "中，请在该邮箱中查收并重置密码!");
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
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_by_email_activity);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emailInput = (EditText) findViewById(R.id.email);
		if (getIntent() != null) {
			email = getIntent().getStringExtra("email");
			if (!TextUtils.isEmpty(email)) {
				emailInput.setText(email);
				emailInput.setEnabled(false);
			}
		}
		findViewById(2131299496).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the blank check happens here. The format check happens inside
				// sendResetEmail.
				String email = emailInput.getText().toString().trim();
				if (StringUtils.isBlank(email)) {
					showToast("邮箱为空！");
					return;
				}
				sendResetEmail(email);
			}
		});

	}

}

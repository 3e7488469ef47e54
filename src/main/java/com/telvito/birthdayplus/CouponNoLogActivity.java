/*
 * Shows a coupon screen for users who are not logged in. Its button opens LoginActivity for a
 * result with request code 0. A successful login opens CouponsActivity and closes this screen.
 * Page start and end are reported to Umeng around onResume and onPause.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

public class CouponNoLogActivity extends BaseActivity {
	String pageName = "CouponNoLogActivity";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 0, the login started below, moves on; a cancelled login
		// leaves this screen open.
		if (resultCode == RESULT_OK && requestCode == 0) {// 登录操作
			Intent intent = new Intent();
			intent.setClass(this, CouponsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
			// Finishing means Back from the coupon list skips this login prompt.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView so the inflated views
		// pick it up.
		int theme = ThemeUtils.getThemeId(getApplicationContext());
		setTheme(theme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponnolog);
		setTitleText("优惠券");

		Button btnLogin = (Button) this.findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CouponNoLogActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivityForResult(intent, 0);

			}
		});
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

}

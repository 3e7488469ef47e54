/*
 * Offers four ways to add birthdays: address book, WeChat, inviting friends and manual entry. Each
 * button gets its own click listener class, and each listener is given this activity. A WeChat API
 * handle is created in onCreate and kept in wxApi before the buttons are wired.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ImportHelperActivity extends BaseActivity {

	private IWXAPI wxApi;
	@SuppressLint("NewApi")
	String logTag = "ImportHelperActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getTheme(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_help_activity);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		getSupportActionBar().setTitle("导入生日");
		findViewById(R.id.address_book).setOnClickListener(
				new AddressBookClick(this));

		findViewById(R.id.add_weixin).setOnClickListener(
				new WeixinImportClick(this));
		findViewById(R.id.invite_friends).setOnClickListener(
				new InviteFriendsClick(this));
		findViewById(R.id.add_manually).setOnClickListener(
				new ManualAddClick(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end here and page start in onResume use the same logTag, so each visible stretch of
		// this screen is reported as one page view.
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(logTag);
	}

}

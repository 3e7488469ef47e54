/*
 * Opens a web page in a CustomWebView and sets the action bar title, both chosen by the "style"
 * extra. Style 0 loads the online agreement when the network is available and a bundled asset page
 * otherwise. Style 2 loads an online page only when the network is available, else shows a toast.
 * Style 3 loads the URL passed in the "extra" extra.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import com.telvito.birthdayplus.new_birthday.utils.NetworkUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.CustomWebView;

public class UserAgreementActivity extends BaseActivity {

	CustomWebView webView;
	@Override
	protected void onCreate(Bundle arg0) {
		setTheme(ThemeUtils.getThemeId(getApplicationContext()));
		super.onCreate(arg0);
		setContentView(R.layout.web);
		webView = (CustomWebView) findViewById(R.id.a_webview);
		ActionBar actionBar = getSupportActionBar();
		webView.setWebViewClient(new UserAgreementWebViewClient(this));
		Intent intent = getIntent();
		// A missing "style" extra reads as 0, the agreement case.
		int style = intent.getIntExtra("style", 0);
		// Stays empty for style 2 without a network and for any style other than 0, 2 or 3, and is
		// still passed to loadUrl below.
		String url = "";
		switch (style) {
		case 0:
			// 有网络时加载在线协议，否则使用本地页面
			url = "file:///android_asset/www/index.html";
			if (NetworkUtils.isNetworkAvailable(this.getApplicationContext()))
				url = "http://birthday-app.example/agreement.html";
			actionBar.setTitle("用户协议");
			break;
		case 2:
			if (NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
				url = "http://birthday-app.example/features/timedsms";
			} else {
				showToast("请检查网络设置后重试");
			}
			actionBar.setTitle("使用前必读");
			break;
		case 3:
			actionBar.setTitle("生日管家");
			url = intent.getStringExtra("extra");
			break;
		}
		
		webView.loadUrl(url);
		
	}
	
}

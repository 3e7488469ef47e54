package com.telvito.birthdayplus.weiboapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.telvito.birthdayplus.f.ShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.sina.weibo.sdk.api.share.c_2;
import com.sina.weibo.sdk.api.share.f_2;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.p;

public class WBShareActivity extends Activity implements f_2 {

	private g shareApi = null;

	@Override
	public final void a(c_2 response) {
		String message = "";
		switch (response.b) {
		case 0:
			message = "发送成功";
			ShareHelper.onShareResult(this, true, 512);
			break;
		case 1:
			message = "发送取消";
			ShareHelper.onShareResult(this, false, 512);
			break;
		case 2:
			message = "发送失败";
			ShareHelper.onShareResult(this, false, 512);
			break;
		default:
			break;
		}
		// Skipped for unknown codes, where the message stays empty.
		if (StringUtils.isNotEmpty(message)) {
			Toast.makeText(this.getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
		}
		// Always closes, whatever the outcome.
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareApi = p.a(this, "YOUR_WEIBO_APP_KEY");
		shareApi.a();
		// Hands the launching intent to the API so the result arrives through this activity's
		// callback.
		shareApi.a(getIntent(), this);
	}
}

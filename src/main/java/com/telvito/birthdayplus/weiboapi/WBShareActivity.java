/*
 * Receives a Weibo share result: onCreate registers with the SDK and passes it the launching
 * intent, and the SDK calls onResponse, which reports to ShareHelper, shows a toast, and finishes.
 */
package com.telvito.birthdayplus.weiboapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.telvito.birthdayplus.utils.ShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {

	private IWeiboShareAPI shareApi = null;

	@Override
	public final void onResponse(BaseResponse response) {
		String message = "";
		// Only 0 reports success and 1 or 2 report failure; any other code leaves message empty,
		// so there is no toast and no ShareHelper call.
		switch (response.errCode) {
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
		if (StringUtils.isNotEmpty(message)) {
			Toast.makeText(this.getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
		}
		// Runs for every code, so the activity never lingers.
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		shareApi.registerApp();
		// Must follow registerApp; passing this makes onResponse receive the result.
		shareApi.handleWeiboResponse(getIntent(), this);
	}
}

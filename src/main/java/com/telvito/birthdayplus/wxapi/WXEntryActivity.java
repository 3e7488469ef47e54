/*
 * Receives WeChat SDK callbacks for this app. onCreate and onNewIntent pass the launching intent
 * to IWXAPI.handleIntent, which calls back onReq for requests coming from WeChat or onResp for
 * results of auth and share calls. onResp routes successful auth codes by their state string to a
 * broadcast or to LoginHelper, treats any other successful response as a completed share, reports
 * share outcomes to VipRefreshHelper, shows a short toast and closes. onReq either closes at once
 * or forwards a message opened from WeChat to ShowFromWXActivity.
 */
package com.telvito.birthdayplus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.ShowFromWXActivity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.VipRefreshHelper;
import com.telvito.birthdayplus.utils.LoginHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.statistics.entity.ElogData;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import statistics.StatManager;

import app.device.CompressUtil;

/**
 * 微信帐号登录页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate; onNewIntent reuses it, so onCreate must have run first.
	 */
	private IWXAPI wxApi;
    public static int defaultFlags = 512;
	/**
	 * Static and shared across instances; read only on a successful non-auth response to name the
	 * share log entry, and nothing in this class resets it.
	 */
	public static String pendingShareText = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	private void closeActivity() {
		finish();
	}

	// 点击微信端的分享的图片从微信回来
	private void openShowFromWx(final ShowMessageFromWX.Req req) {
		// The media object is cast to WXAppExtendObject; its extInfo becomes the message text,
		// passed with the title and thumbnail bytes to ShowFromWXActivity before this activity
		// finishes.
		WXMediaMessage wxMsg = req.message;
		WXAppExtendObject extendObject = (WXAppExtendObject) wxMsg.mediaObject;
		StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
		msg.append(extendObject.extInfo);

		Intent intent = new Intent(this, ShowFromWXActivity.class);
		intent.putExtra("showmsg_title", wxMsg.title);
		intent.putExtra("showmsg_message", msg.toString());
		intent.putExtra("showmsg_thumb_data",
				wxMsg.thumbData);
		startActivity(intent);
		finish();
	}

	/**
	 * Records a share event whose name is the given text and whose time comes from
	 * CompressUtil.currentTimestamp, handed to StatManager with the application context.
	 */
	private void logShare(String category) {
		ElogData data = new ElogData();
		data.name = category;
		data.time = CompressUtil.currentTimestamp();
		data.category = "share";
		StatManager.getInstance().addElog(
				MyApplication.getInstance().getApplicationContext(), data);
	}

	// 回应,唤起微信结果
	@Override
	public void onResp(BaseResp resp) {
		if (resp == null) {
			return;
		}
		String prompt = null;
		switch (resp.errCode) {
		case ErrCode.ERR_OK:
			// An auth response carries back the state string sent with its request; the branches
			// below decide by it what to do with the code.
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp r = (SendAuth.Resp) resp;
				String code = r.code;
				// Any state beginning with bond hands code and state to a broadcast limited to
				// this app's package; no login starts here.
				if (r.state.startsWith("bond")) {
					Intent in = new Intent("com.telvito.weixin");
					in.setPackage(getPackageName());
					in.putExtra("code", code);
					in.putExtra("state", r.state);
					sendBroadcast(in);
				} else if (r.state.equals("login")) {
					AppConfig.logUmengEvent(this, "weixin_auth_done");
					LoginHelper login = new LoginHelper(this);
					login.loginWithWeixin(code);
				} else if (r.state.equals("start")) {
					LoginHelper login = new LoginHelper(this);
					login.loginWithWeixinCode(code, true);
				} else if (r.state.equals("forLog")) {
					LoginHelper login = new LoginHelper(this);
					login.loginWithWeixin(code);
				}
			} else {
				// Every successful non-auth response counts as a finished share: logged when
				// pendingShareText is set, announced as a WEIXIN_ERR_OK BaseResp on the default
				// EventBus, and reported as a success.
				if (StringUtils.isNotBlank(pendingShareText)) {
					logShare(pendingShareText);
				}
				EventBus.getDefault().post(
						new com.telvito.birthdayplus.api.BaseResp("WEIXIN_ERR_OK"));
				prompt = "发送成功";
				VipRefreshHelper.sendShareResult(this, true, 256);
			}
			break;
		// A cancel records the auth-fail event only for the login state, yet reports a failed
		// share result for auth and share responses alike.
		case ErrCode.ERR_USER_CANCEL:
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp r = (SendAuth.Resp) resp;
				if (StringUtils.isNotBlank(r.state) && r.state.equals("login")) {
					AppConfig.logUmengEvent(MyApplication.getInstance().getApplicationContext(),
							"weixin_auth_fail");
				}
			}
			VipRefreshHelper
					.sendShareResult(this, false, 256);
			prompt = "取消";
			break;
		case ErrCode.ERR_AUTH_DENIED:
			VipRefreshHelper
					.sendShareResult(this, false, 256);
			prompt = "发送被拒绝";
			break;
		default:
			prompt = "发送返回";
			break;
		}
		// prompt stays null only for successful auth responses, so logins finish without a toast.
		if (StringUtils.isNotBlank(prompt)) {
			Toast.makeText(getApplicationContext(), prompt, Toast.LENGTH_SHORT)
					.show();
		}
		// Every non-null response closes this activity, whether or not a branch acted on it.
		finish();
	}

	// 操作后的处理
	@Override
	public void onReq(BaseReq req) {
		// Only the two WeChat message commands are handled; any other request type leaves the
		// activity open.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			closeActivity();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			openShowFromWx((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}
}

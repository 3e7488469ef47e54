/*
 * Serves as the native side of a WebView JavaScript bridge. Each @JavascriptInterface method of
 * the activity hands its parsed arguments and a JsCallback to runBridgeCall, and answers the page
 * through callJs with that call's callback name and a status code. Many calls start another
 * activity, SDK flow, recorder or download that finishes later, so results return by several
 * routes: onActivityResult request codes, broadcasts caught by resultReceiver, the Alipay handler
 * message, onNewIntent, ShareUtil's listener and the EventTracker observer. Mutable fields carry
 * state between those steps: orderId across a payment, imagePath and editImage across capture and
 * cropping, voiceRecorder and abandonRecord across a recording, and shareHelper across a share.
 * onCreate builds the WeChat, sns and QQ clients and registers the receiver, and onDestroy
 * unregisters it before clearing handler messages and destroying the WebView.
 */
package com.telvito.birthdayplus;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.ChooseRewardEntity;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.ForumEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.sns.SnsException;
import com.telvito.birthdayplus.sns.SnsService;
import com.telvito.birthdayplus.sns.SnsServiceFactory;
import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BitmapFileUtils;
import com.telvito.birthdayplus.utils.CameraChecker;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.ContactsHelper;
import app.device.Md5Util;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.AudioRecorder;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import upload.QiniuUploader;

import callback.ApiCallback;
import com.telvito.birthdayplus.sns.callback.SnsCallback;
import app.download.FileDownloadTask;
import app.buddies.BuddiesHelper;
import app.data.CityDao;
import app.device.DeviceInfo;
import app.flags.PermissionUtils;
import statistics.StatManager;
import model.PayResult;
import app.forum.SnsAccountInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the superclass JavaScriptToolsActivity for webView, callJs, getCallbackName,
 * parseJsonParam, parseBridgeArgs, runBridgeCall, referrer and the toast and progress helpers.
 */
public class BaseJSActivity extends JavaScriptToolsActivity {
	{
		BaseJSActivity that = this;
		rewardObserver = entity -> that.onRewardChosen(entity);
	}

	/**
	 * Created in onCreate and used by thirdBound for the sina binding; onActivityResult forwards
	 * results to it only once it is non-null.
	 */
	private SnsService snsHelper = null;

	/**
	 * Set while a WeChat code is being exchanged for a token, so a second code arriving by
	 * broadcast is dropped; both callback outcomes of loginWeixin clear it again.
	 */
	private boolean weixinLoginPending = false;


	/**
	 * Written by payOrder and payView, and read by sendPayResult, payByWallet and the payview
	 * broadcast, so a newer order call replaces the id reported for one still in flight.
	 */
	private String orderId;
	/**
	 * Full path of the camera output file set by openCamera; onActivityResult reads it back for
	 * request codes 2 and 5, and cropImage measures it for FileProvider URIs.
	 */
	private String imagePath;
	/**
	 * Download cache for share images, computed when the class is initialized, so
	 * MyApplication.getInstance() must already return the application by then. Files are named
	 * from the URL's hashCode, so the same URL always maps to the same file name.
	 */
	private static final String SHARE_DIR = MyApplication.getInstance().getFilesDir().getPath() + "/365shengri/share/";
	/**
	 * Replaced on each startShare and given activity results and new intents, so share results
	 * always route to the most recent share.
	 */
	private ShareUtil shareHelper;
	/**
	 * Both clients are created in onCreate; thirdBound uses wxApi for SendAuth and tencent for QQ
	 * login and session checks.
	 */
	IWXAPI wxApi;
	Tencent tencent;
	public String description;
	public String umengKey;
	/**
	 * When true, captured or picked images go through the crop activity before upload; chooseImage
	 * only changes it when the request has an edit key, so an earlier value carries over.
	 */
	boolean editImage = false;
	private Observer<ChooseRewardEntity> rewardObserver;


	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so it runs on the main looper; payByAlipay posts to it from its worker thread.
	 */
	public Handler handler = new Handler() {

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// destroyWebView sets webView to null, so a message still queued after onDestroy is
			// dropped here.
			if (webView == null) {
				return;
			}
			switch (msg.what) {
				// Message 6 carries the result map that payByAlipay gets from PayTask.payV2.
				case 6:
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultStatus = payResult.getResultStatus();
					// Status 9000 shows a toast and reports success, 8000 only shows a toast and
					// sends the page nothing, and every other status reports failure.
					if (TextUtils.equals(resultStatus, "9000")) {
						showToast("支付成功");
						sendPayResult(true);
					} else if (TextUtils.equals(resultStatus, "8000")) {
						showToast("支付结果确认中");
					} else {
						sendPayResult(false);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Registered in onCreate for five actions; each branch turns a result produced outside this
	 * activity into a page reload or a bridge callback.
	 */
	BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("com.telvito.login")) {
				if (!BaseJSActivity.this.isFinishing() && webView != null) {
					webView.loadUrl(webView.getUrl());
				}
			} else if (intent.getAction().equals("com.telvito.shareresult")) {
				boolean r = intent.getBooleanExtra("result", false);
				int p = intent.getIntExtra("platform", 0);
				// Platform 256 is reported as weixin when WXEntryActivity.defaultFlags is 512 and
				// as weixin_timeline otherwise; platform 512 is reported as weibo and anything
				// else under the unknown label.
				if (p == 256) {
					reportShare(r, WXEntryActivity.defaultFlags == 512 ? "weixin" : "weixin_timeline");
				} else if (p == 512) {
					reportShare(r, "weibo");
				} else {
					reportShare(r, "未知");
				}
			} else if (intent.getAction().equals("com.telvito.payview")) {
				// payRet falls back to -2 when the sender leaves it out; the page receives it
				// together with the orderId that payView stored.
				int payRet = intent.getIntExtra("payRet", -2);
				JSONObject obj = new JSONObject();
				try {
					obj.put("orderId", orderId);
					obj.put("payRet", payRet);
					callJs(getCallbackName("payView"), obj, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (intent.getAction().equals("com.telvito.weixin")) {
				// The auth code from the SendAuth request sent in thirdBound arrives here and
				// starts the token exchange.
				String code = intent.getStringExtra("code");
				loginWeixin(code);
			} else if (intent.getAction().equals("weixinpayresult")) {
				// Same outcome as the onWeiXinPaySuccess extra handled in onNewIntent; both report
				// through sendPayResult.
				boolean paySuccess = intent.getBooleanExtra("onWeiXinPaySuccess", false);
				sendPayResult(paySuccess);
			}
		}
	};

	/**
	 * Set on each new ShareUtil in startShare; ShareUtil's numeric platform is turned into a name
	 * by platformName before reporting.
	 */
	ShareUtil.ShareListener shareListener = new ShareUtil.ShareListener() {
		@Override
		public void onSuccess(int platform) {
			reportShare(true, platformName(platform));
		}

		@Override
		public void onFailed(int platform) {
			reportShare(false, platformName(platform));
		}
	};

	/**
	 * Sends the platform name on the doShare callback with status 0 for success and failure alike,
	 * and only when umengKey is set logs an event under that key with the platform mapped to "0"
	 * on success or "1" on failure.
	 */
	public void reportShare(boolean success, String platform) {
		JSONObject j = new JSONObject();
		try {
			j.put("type", platform);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJs(getCallbackName("doShare"), j, 0);
		if (StringUtils.isNotEmpty(umengKey)) {
			Map<String, String> map = new HashMap<>();
			map.put(platform, success ? "0" : "1");
			BirthdayUtils.onEventWithAttributes(getApplicationContext(), umengKey, map);
		}
	}

	/**
	 * Runs on BitmapProcessTask's background thread: scales the bitmap, writes it as PNG under the
	 * app's images folder and starts the upload whose callbacks answer chooseImage. A null bitmap,
	 * which BitmapFactory returns for data it cannot decode, is reported at once as status 1.
	 */
	public void saveChosenBitmap(Bitmap data) {

		if (data == null) {
			callJs(getCallbackName("chooseImage"), null, 1);
			return;
		}
		String folderName = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/images";
		File folder = new File(folderName);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// Names have one-second resolution, so two images saved within the same second get the
		// same path.
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
		String filePath = folderName + "/" + fileName;

		try {
			// scale so that the shorter side becomes 640px
			float width = data.getWidth();
			float height = data.getHeight();
			// Example: 1280x960 gives scaleW 0.5 and scaleH about 0.667; the larger factor wins,
			// giving about 853x640. Small images are enlarged the same way: 320x480 gives factors
			// 2.0 and 1.333, so 640x960.
			float scaleW = 640 / width;
			float scaleH = 640 / height;
			float scale = scaleW > scaleH ? scaleW : scaleH;
			BitmapFileUtils.writeBitmapToFile(BitmapFileUtils.scaleBitmap(data, scale), filePath);
			uploadImage(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			callJs(getCallbackName("chooseImage"), null, 1);
		}
	}

	/**
	 * Moves scaling, writing and upload start off the main thread. onPreExecute shows the progress
	 * dialog that uploadImage's callbacks dismiss; only the first bitmap argument is used.
	 */
	class BitmapProcessTask extends AsyncTask<Bitmap, Void, String> {

		@Override
		protected String doInBackground(Bitmap... arg0) {
			saveChosenBitmap(arg0[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("");
		}

	}

	/**
	 * Lets page script set description once: getDescription ignores later values while description
	 * is non-empty. The constructor keeps nothing from its context.
	 */
	public class DescriptionBridge {

		DescriptionBridge(Context context) {

		}

		@JavascriptInterface
		public void getDescription(String desc) {
			if (StringUtils.isEmpty(description)) {
				description = desc;
			}
		}

	}

	/**
	 * Hands WebView downloads to whatever app handles ACTION_VIEW for the URL; when none exists
	 * the exception is swallowed and nothing happens.
	 */
	public class DownloadHandler implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
		                            long contentLength) {

			try {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Example mappings: 10 gives qzone, 2 qq, 3 renren, 4 weibo; any other number, such as 7,
	 * gives other.
	 */
	public String platformName(int platform) {
		String name = "other";
		switch (platform) {
			case 10:
				name = "qzone";
				break;
			case 2:
				name = "qq";
				break;
			case 3:
				name = "renren";
				break;
			case 4:
				name = "weibo";
				break;
		}
		return name;
	}


	/**
	 * Reads share fields from the bridge JSON, fills defaults, then either shares at once or
	 * starts downloads whose callbacks end in shareEntity. A weixin_timeline share with a QR
	 * background goes through image composition; otherwise thumbnail and picture are fetched as
	 * needed. Any exception, bad JSON included, only shows a toast and sends no doShare callback.
	 */
	public void startShare(String data) {
		shareHelper = new ShareUtil();
		shareHelper.setShareListener(shareListener);
		try {
			JSONObject shareJson = parseJsonParam(data);
			ShareEntity share = new ShareEntity();
			share.setPicUrl(shareJson.optString("pic_url"));
			share.setText(shareJson.optString("text"));
			share.setThumbUrl(shareJson.optString("thumb_url"));
			share.setTitle(shareJson.optString("title"));
			share.setUrl(shareJson.optString("url"));
			share.setType(shareJson.optString("type"));
			share.setEvent(shareJson.optString("event"));
			share.setOiEvent(shareJson.optString("oiEvent"));
            share.setMiniProgramPath(shareJson.optString("miniProgramPath"));
            share.setMiniProgramUserName(shareJson.optString("miniProgramUserName"));

            share.setQrCode(shareJson.optString("qrCode"));
			share.setQrCodeBgUrl(shareJson.optString("qrCodeBg_url"));
			share.setQrCodeUrl(shareJson.optString("qrCode_url"));

			fillShareDefaults(share);


			// Matched with contains, so any type string that includes weixin_timeline takes the
			// composition path when a QR background URL is present.
			if (share.getType().contains("weixin_timeline") && !TextUtils.isEmpty(share.getQrCodeBgUrl())) {
				// We will need an image and qr code image, This will render an share image on client side.
				if (!TextUtils.isEmpty(share.getThumbUrl())) {
					// On success loadThumbnail continues to loadQrCodeImage on this path, so the
					// local thumbnail exists before composition starts.
					loadThumbnail(share);
				} else {
					loadQrCodeImage(share);
				}
			} else {
				// When both URLs are set, both downloads run; loadThumbnail skips shareEntity
				// because picUrl is non-empty, leaving the picture download's callbacks to share.
				if (StringUtils.isNotEmpty(share.getPicUrl()) || StringUtils.isNotEmpty(share.getThumbUrl())) {
					if (StringUtils.isNotEmpty(share.getThumbUrl())) {
						loadThumbnail(share);
					}
					if (StringUtils.isNotEmpty(share.getPicUrl())) {
						loadShareImage(share);
					}
				} else {
					// No images to fetch, so the share goes out with text and URL only.
					shareEntity(share);
				}
			}
		} catch (Exception e) {
			showToast("分享参数不对");
			e.printStackTrace();
		}
	}

	/**
	 * The summary is taken from the text before the text itself gets a default, so an empty text
	 * yields a summary default without the trailing full stop and a text default with it.
	 */
	public void fillShareDefaults(ShareEntity share) {
		if (StringUtils.isEmpty(share.getTitle())) {
			share.setTitle("生日管家");
		}

		if (StringUtils.isEmpty(share.getText())) {
			share.setSummary("来自生日管家的分享");
		} else {
			share.setSummary(share.getText());
		}

		if (StringUtils.isEmpty(share.getText())) {
			share.setText("来自生日管家的分享。");
		}
	}

	/**
	 * Downloads picUrl into SHARE_DIR and shares whether the download completes, fails or is
	 * cancelled; only a completed download whose file exists sets the image path, so a failure
	 * shares without the picture.
	 */
	public void loadShareImage(ShareEntity share) {
		new FileDownloadTask(share.getPicUrl(), SHARE_DIR, (share.getPicUrl().hashCode()) + ".jpg",
				new FileDownloadTask.DownloadListener() {

					@Override
					public void onCancelled() {
						if (!isFinishing()) {
							BaseJSActivity.this.dismissProgress();
							BaseJSActivity.this.showToast("已经取消");
						}
						shareEntity(share);
					}

					@Override
					public void onComplete(File path) {
						if (!BaseJSActivity.this.isFinishing()) {
							BaseJSActivity.this.dismissProgress();
						}
						if (path.exists()) {
							share.setImagePath(path.getAbsolutePath());
						}
						shareEntity(share);
					}

					@Override
					public void onLoadingFailed(BirthdayPlusException exception) {
						if (!BaseJSActivity.this.isFinishing()) {
							BaseJSActivity.this.dismissProgress();
						}
						shareEntity(share);
					}

					@Override
					public void onPreExecute() {
						if (!BaseJSActivity.this.isFinishing()) {
							BaseJSActivity.this.showProgress("请稍候...");
						}
					}

					@Override
					public void onProgressUpdate(long progress, long max) {

					}
				}).execute();
	}

	/**
	 * Downloads the QR background with a q prefix and hands the file to ShareDownloadCallback
	 * together with this activity and the share; an empty background URL starts nothing, so no
	 * share follows.
	 */
	public void loadQrCodeImage(final ShareEntity share) {
		if (StringUtils.isNotEmpty(share.getQrCodeBgUrl())) {
			new FileDownloadTask(share.getQrCodeBgUrl(), SHARE_DIR,
					"q" + (share.getQrCodeBgUrl().hashCode()) + ".png", new ShareDownloadCallback(this, share)).execute();
		}
	}

	/**
	 * Picks the share target: no parsed platforms shows the default dialog, several show the
	 * platform picker, and exactly one dispatches on the whole type string, where a type not
	 * listed below does nothing. Returns first when the activity is finishing, since late download
	 * callbacks still call it.
	 */
	public void shareEntity(ShareEntity share) {
		if (isFinishing()) {
			return;
		}
		int[] sortedPlatforms = shareHelper.parsePlatforms(share.getType());
		if (sortedPlatforms == null || sortedPlatforms.length == 0) {
			shareHelper.showDefaultShareDialog(this, share, new int[]{}, null);
		} else {
			if (sortedPlatforms.length == 1) {
				if (StringUtils.isNotEmpty(share.getType())) {
					// weixin and weixin_timeline both use shareToWeixin and differ only in the
					// boolean; qzone and txweibo go to the system share sheet instead of
					// ShareUtil.
					if (share.getType().equals("weixin")) {
						shareHelper.shareToWeixin(share, this, true);
					} else if (share.getType().equals("qzone")) {
						shareToSystem(share);
					} else if (share.getType().equals("qq")) {
						shareHelper.shareToQQ(share, this);
					} else if (share.getType().equals("renren")) {
						shareHelper.shareToRenren(share, this);
					} else if (share.getType().equals("sms")) {
						shareBySms(share);
					} else if (share.getType().equals("weixin_timeline")) {
						shareHelper.shareToWeixin(share, this, false);
					} else if (share.getType().equals("txweibo")) {
						shareToSystem(share);
					} else if (share.getType().equals("weibo")) {
						shareHelper.shareToWeibo(share, this);
					}
				}
			} else {
				shareHelper.showShareDialog(this, "分享", share, sortedPlatforms, new int[]{}, null);
			}
		}
	}

	/**
	 * Starts as an SMS compose intent with the text as sms_body; when an image file exists it
	 * switches to ACTION_SEND with a FileProvider stream and a read grant so the receiving app can
	 * open the image. A failure to start is swallowed.
	 */
	public void shareBySms(ShareEntity share) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		sendIntent.putExtra("sms_body", share.getText());

		if (share.getImageFile() != null && share.getImageFile().exists()) {
			sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
					"com.telvito.birthdayplus.fileprovider", share.getImageFile()));
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.setType("image/png");
		}
		try {
			startActivity(sendIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * Attaches the image through the FileProvider when a path is set; the URL with source other is
	 * appended directly to the text with no separator added.
	 */
	public void shareToSystem(ShareEntity share) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		if (StringUtils.isNotEmpty(share.getImagePath())) {
			shareIntent.setType("image/plain");
			shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
					"com.telvito.birthdayplus.fileprovider", new File(share.getImagePath())));
		} else {
			shareIntent.setType("text/plain");
		}
		shareIntent.putExtra(Intent.EXTRA_TEXT, share.getText() + share.getUrlWithSource("other"));
		startActivity(shareIntent);
	}

	/**
	 * Downloads the thumbnail with a t prefix and on success replaces thumbUrl with the local file
	 * path, so later steps read a file path from that field.
	 */
	public void loadThumbnail(final ShareEntity share) {
		if (StringUtils.isNotEmpty(share.getThumbUrl())) {
			new FileDownloadTask(share.getThumbUrl(), SHARE_DIR,
					("t" + (share.getThumbUrl().hashCode())) + ".jpg", new FileDownloadTask.DownloadListener() {

				@Override
				public void onCancelled() {

				}

				@Override
				public void onComplete(File path) {
					if (path.exists()) {
						share.setThumbUrl(path.getAbsolutePath());
					}
					// Same test as in startShare: on the composition path the QR background
					// download comes next; otherwise it shares only when no picture download is
					// pending.
					if (share.getType().contains("weixin_timeline") && !TextUtils.isEmpty(share.getQrCodeBgUrl())) {
						// We will need an image and qr code image, This will render an share image on client side.
						loadQrCodeImage(share);
					} else if (StringUtils.isEmpty(share.getPicUrl())) {
						shareEntity(share);
					}
				}

				@Override
				public void onLoadingFailed(BirthdayPlusException exception) {
					// Mirrors onComplete's fallback: with picUrl empty the share goes out without
					// the thumbnail.
					if (StringUtils.isEmpty(share.getPicUrl())) {
						shareEntity(share);
					}
				}

				@Override
				public void onPreExecute() {

				}

				@Override
				public void onProgressUpdate(long progress, long max) {

				}
			}).execute();
		}
	}

	/**
	 * Last composition step when only a QR code URL is given: downloads the QR image, scales it to
	 * 220x220 and draws it through canvas into result, then saves. Cancellation, download failure
	 * or a drawing error still save the image without the QR code.
	 */
	public void drawQrOnShareImage(final ShareEntity share, final Bitmap width, final Bitmap bg_single, final Bitmap result, final Canvas canvas) {
		new FileDownloadTask(share.getQrCodeUrl(), SHARE_DIR, ("q" + (share.getQrCodeUrl().hashCode())) + ".png",
				new FileDownloadTask.DownloadListener() {

					@Override
					public void onCancelled() {
						BaseJSActivity.this.dismissProgress();
						BaseJSActivity.this.showToast("已经取消");
						if (BaseJSActivity.this.isFinishing()) {
							return;
						}
						BaseJSActivity.this.saveShareImage(share, result);

					}

					@Override
					public void onComplete(File path) {
						BaseJSActivity.this.dismissProgress();
						if (BaseJSActivity.this.isFinishing()) {
							return;
						}
						try {
							Bitmap bitmap = BitmapFactory.decodeFile(path.getAbsolutePath());
							int w = bitmap.getWidth();
							int h = bitmap.getHeight();
							// Each axis is scaled to 220 separately, so a 440x400 image gets
							// factors 0.5 and 0.55 and a non-square image is stretched to a
							// square.
							float mm = 220;
							Matrix matrix = new Matrix();
							matrix.postScale(mm / w, mm / h);
							Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

							// draw the 220px qr code 30px from the right edge, vertically centered in the bottom image
							int height = (bg_single.getHeight() - 220) / 2;
							Rect dst = new Rect(0, 0, newbm.getWidth(), newbm.getHeight());
							// Example: with bg_single 750 wide and 300 tall, height is 40 and the
							// QR spans x 500 to 720 and y from the top image's height plus 40 to
							// plus 260.
							Rect dst2 = new Rect(bg_single.getWidth() - 250, width.getHeight() + height,
									bg_single.getWidth() - 30, width.getHeight() + height + 220);
							canvas.drawBitmap(newbm, dst, dst2, null);
						} catch (Exception ignored) {
						}
						BaseJSActivity.this.saveShareImage(share, result);

					}

					@Override
					public void onLoadingFailed(BirthdayPlusException exception) {
						BaseJSActivity.this.dismissProgress();
						if (BaseJSActivity.this.isFinishing()) {
							return;
						}
						BaseJSActivity.this.saveShareImage(share, result);

					}

					@Override
					public void onPreExecute() {
						if (!BaseJSActivity.this.isFinishing()) {
							BaseJSActivity.this.showProgress("请稍候...");
						}
					}

					@Override
					public void onProgressUpdate(long progress, long max) {
					}
				}).execute();
	}

	/**
	 * Stacks bgTop, scaled to the width of the bitmap decoded from topImage, above that decoded
	 * bitmap on a new ARGB_8888 bitmap, then adds a QR code generated from qrCode, downloaded from
	 * qrCodeUrl, or none. Each branch ends in saveShareImage; a decode or drawing error answers
	 * doShare with status 1.
	 */
	final void composeShareImage(final ShareEntity share, File topImage, Bitmap bgTop) {
		try {
			Bitmap bg_single = BitmapFactory.decodeFile(topImage.getAbsolutePath());
			// We have to make top image has the same width as bg_single here
			float output_ratio = (float) bg_single.getWidth() / bgTop.getWidth();
			Bitmap width = BitmapFileUtils.scaleBitmap(bgTop, output_ratio);
			Bitmap result = Bitmap.createBitmap(bg_single.getWidth(),
					(bg_single.getHeight() + width.getHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Rect dst = new Rect(0, 0, width.getWidth(), width.getHeight());
			canvas.drawBitmap(width, dst, dst, null);
			canvas.drawBitmap(bg_single, new Rect(0, 0, bg_single.getWidth(), bg_single.getHeight()),
					new Rect(0, width.getHeight(), bg_single.getWidth(), width.getHeight() + bg_single.getHeight()), null);

			// A qrCode string wins over qrCodeUrl; the 220x220 code made from it goes into the
			// same rectangle, 250 to 30 pixels from the right edge and vertically centred in the
			// lower image, that drawQrOnShareImage uses.
			if (!TextUtils.isEmpty(share.getQrCode())) {
				Bitmap bmp = CodeUtils.createImage(share.getQrCode(), 220, 220, null);
				int size = 220;
				int height = (bg_single.getHeight() - size) / 2;
				Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
				Rect dst2 = new Rect(bg_single.getWidth() - 250, width.getHeight() + height,
						bg_single.getWidth() - 30, width.getHeight() + height + size);
				canvas.drawBitmap(bmp, src, dst2, null);
				saveShareImage(share, result);
			} else if (!TextUtils.isEmpty(share.getQrCodeUrl())) {
				drawQrOnShareImage(share, width, bg_single, result, canvas);
			} else {
				saveShareImage(share, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callJs(getCallbackName("doShare"), null, 1);
		}

	}

	/**
	 * Writes the composed bitmap as PNG to a millisecond-named file under the app's
	 * 365Shengri/share folder, recycles it on both paths and then shares with that file. After
	 * this call result must not be drawn again; a write error answers doShare with status 1
	 * instead of sharing.
	 */
	private void saveShareImage(ShareEntity share, Bitmap result) {
		String path = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/share";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = System.currentTimeMillis() + ".png";
		File destinationFile = new File(path, fileName);
		BufferedOutputStream bos = null;
		try {
			destinationFile.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(destinationFile));
			result.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ignored) {
				}
			}
			result.recycle();
			callJs(getCallbackName("doShare"), null, 1);
			return;
		}
		share.setImagePath(path + File.separator + fileName);
		result.recycle();
		shareEntity(share);
	}

	/**
	 * Creates the output file path first and stores it in imagePath, because the camera app writes
	 * to the FileProvider URI and returns no path; the result arrives in onActivityResult under
	 * request code 2.
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		imagePath = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/images";
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		File file = new File(imagePath);
		if (!file.exists()) {
			file.mkdirs();
		}

		File destinationFile = new File(imagePath, fileName);
		// Until this line imagePath holds only the folder; from here on it holds the full file
		// path that later steps decode.
		imagePath = imagePath + "/" + fileName;

		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.telvito.birthdayplus.fileprovider", destinationFile));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, 2);
	}

	/**
	 * Starts a system crop activity sized by getCropParams. A URI from this app's FileProvider
	 * carries no real file path, so imagePath is measured instead. With hasToImg true the crop
	 * returns the bitmap in the data extra under request code 4; otherwise it writes to imagePath
	 * and answers under code 5.
	 */
	public void cropImage(Uri uri, boolean hasToImg) {
		HashMap<String, Float> ss = BirthdayUtils.getCropParams(MyApplication.getInstance(),
				"com.telvito.birthdayplus.fileprovider".equals(uri.getAuthority()) ? imagePath : uri.getPath());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect ratio is 1 to the scale value from getCropParams, and outputX and outputY are
		// truncated to whole pixels.
		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", ss.get("scale"));
		intent.putExtra("outputX", ss.get("outputX").intValue());
		intent.putExtra("outputY", ss.get("outputY").intValue());
		intent.putExtra("return-data", hasToImg);
		if (!hasToImg) {
			intent.putExtra("output", imagePath);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(intent, hasToImg ? 4 : 5);
	}

	/**
	 * loadUserSetting needs both this and canWriteContacts to hold before it skips the extra
	 * requireContacts notice.
	 */
	private boolean canReadContacts() {
		return androidx.core.content.ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.READ_CONTACTS) == android.content.pm.PackageManager.PERMISSION_GRANTED;
	}

	private boolean canWriteContacts() {
		return androidx.core.content.ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.WRITE_CONTACTS) == android.content.pm.PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * In legacy permission mode only the camera check gates openCamera; otherwise the
	 * PermissionDialog chain asks for the camera and then the media images permission before
	 * openCamera runs. Both deny handlers do nothing, so a refusal sends no chooseImage callback.
	 */
	public void requestCamera() {
		if (BirthdayUtils.isLegacyPermissionMode()) {
			if (CameraChecker.hasCamera(this)) {
				openCamera();
			} else {
				DialogUtils2.showPermissionDialog(this, "需要拍照权限", "没有拍照权限，再好的颜也拍不出来",
						Collections.singletonList("android.permission.CAMERA"));
			}
		} else {
			new com.telvito.birthdayplus.new_birthday.utils.PermissionDialog(this)
					.requestCameraPermission(
							this::onAlbumPermission,
							BaseJSActivity::noopPermissionDeniedAlbum,
							"相机权限使用说明",
							"帮您拍照用作附件",
							false);
		}
	}

	/**
	 * Final link of the permission chain, reached after the media images request; opens the camera
	 * without looking at granted.
	 */
	private Unit onCameraPermission(Boolean granted) {
		openCamera();
		return null;
	}

	/**
	 * Deny handler for the camera request; returning null satisfies the Kotlin Unit return type.
	 */
	private static Unit noopPermissionDeniedAlbum() {
		return null;
	}

	// camera permission granted: ask for the media images permission next, then open the camera
	private Unit onAlbumPermission(Boolean granted) {
		new com.telvito.birthdayplus.new_birthday.utils.PermissionDialog(this)
				.requestMediaImagesPermission(
						this::onCameraPermission,
						BaseJSActivity::noopPermissionDenied,
						"相册权限使用说明",
						"帮您选取照片用作附件",
						false);
		return null;
	}

	/**
	 * Deny handler for the media images request; like the camera one it only returns null.
	 */
	private static Unit noopPermissionDenied() {
		return null;
	}

	/**
	 * The picked image returns under request code 3; with no gallery app the page gets chooseImage
	 * status 1 at once.
	 */
	public void pickFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try {
			startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
			showToast("没有找到相册相关可用程序");
			callJs(getCallbackName("chooseImage"), null, 1);
		}
	}

	/**
	 * Sends nickName, avatar, unionId and token of the entity on the thirdBound callback with
	 * status 0; a JSON error sends nothing.
	 */
	final void sendThirdBound(SnsEntity entity) {
		JSONObject r = new JSONObject();
		try {
			r.put("nickName", entity.getNickName());
			r.put("avatar", entity.getAvatar());
			r.put("unionId", entity.getUnionId());
			r.put("token", entity.getToken());
			callJs(getCallbackName("thirdBound"), r, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the third-party credentials to the server; SnsSaveCallback receives the type and
	 * credentials to handle the reply.
	 */
	public void bindSns(int type, final String openId, final String accessToken, boolean update) {
		BirthdayApi.bindSns(type, openId, accessToken, update,
				new SnsSaveCallback(this, type, openId, accessToken));
	}

	/**
	 * Fetches the WeChat profile, stores nickname and unionId, and reports the account to the
	 * page; on failure it shows a toast and still sends thirdBound, with only the token in the
	 * payload.
	 */
	public void fetchWeixinInfo(final String accessToken, final String openid) {
		BirthdayApi.getWeixinUserInfo(accessToken, openid, new ApiCallback<WeixinInfo>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onException(BirthdayPlusException exception) {
				showToast("获取微信呢称失败");
				SnsEntity e = new SnsEntity();
				e.setOpenId(openid);
				e.setToken(accessToken);
				sendThirdBound(e);
			}

			@Override
			public void onComplete(int status, WeixinInfo result) {
				String nickName = result.getNickName();
				String unionId = result.getUnionId();
				AppUtils2.saveWeixinInfo(BaseJSActivity.this, nickName, unionId);
				SnsEntity e = new SnsEntity();
				e.setNickName(nickName);
				e.setUnionId(unionId);
				e.setOpenId(openid);
				e.setToken(accessToken);
				e.setAvatar(result.getAvatar());
				sendThirdBound(e);
			}
		});
	}

	/**
	 * Exchanges a WeChat code for access_token and openid and binds them as a WeChat account. A
	 * transport error answers thirdBound with -1, while a null result or a missing token or openid
	 * answers 1.
	 */
	public void loginWeixin(String code) {
		if (weixinLoginPending) {
			return;
		}
		this.weixinLoginPending = true;
		BirthdayApi.getWeixinToken(code,
				new ApiCallback<BaseResp>() {

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onException(BirthdayPlusException exception) {
						BaseJSActivity.this.callJs(getCallbackName("thirdBound"), null, -1);
						BaseJSActivity.this.weixinLoginPending = false;
					}

					@Override
					public void onComplete(int status, BaseResp result) {
						weixinLoginPending = false;
						if (result == null) {
							callJs(getCallbackName("thirdBound"), null, 1);
							return;
						}
						String accessToken = result.getValue("access_token");
						String openId = result.getValue("openid");
						if (StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(openId)) {
							callJs(getCallbackName("thirdBound"), null, 1);
							return;
						}
						bindSns(SnsEntity.TYPE_WEIXIN, openId, accessToken, false);

					}
				});
	}

	@JavascriptInterface
	public void loadUserSetting(String data) {
		// As in every bridge method here, runBridgeCall gets a JsCallback whose onError answers
		// status 1 and whose onPermissionResult answers 3 when granted and 2 when refused. Missing
		// either contacts permission only adds a requireContacts status 1; the config update and
		// loadUserSetting status 0 follow regardless.
		runBridgeCall(parseBridgeArgs(data), "loadUserSetting", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void run() {
				if (!canReadContacts() || !canWriteContacts()) {
					callJs(getCallbackName("requireContacts"), null, 1);
				}
				ConfigUpdater u = new ConfigUpdater(BaseJSActivity.this);
				u.update();
				callJs(getCallbackName("loadUserSetting"), null, 0);
			}

			@Override
			public void onError() {
				callJs(getCallbackName("loadUserSetting"), null, 1);
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("loadUserSetting"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void setAlarm(String data) {
		// The whole parameter object is URL-encoded as UTF-8 text and stored as one web alarm; the
		// status and the toast both follow addWebAlarm's outcome.
		runBridgeCall(parseBridgeArgs(data), "setAlarm", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("setAlarm"), null, 1);
			}

			@Override
			public void run() {
				try {
					JSONObject rem = parseJsonParam(data);
					String alarm = URLEncoder.encode(rem.toString(), "utf-8");
					boolean success = AppUtils2.addWebAlarm(MyApplication.getInstance().getApplicationContext(), alarm);
					callJs(getCallbackName("setAlarm"), null, success ? 0 : 1);
					showToast("添加提醒" + (success ? "成功" : "失败"));
				} catch (Exception e) {
					callJs(getCallbackName("setAlarm"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("setAlarm"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void startVoiceRecord(String data) {
		// Starts an AudioRecorder whose listener answers the page: onStart sends startVoiceRecord
		// 0, and onFinished reports an abandoned take, or uploads the file and sends its URL on
		// the stopVoiceRecord callback, or reports failure. length defaults to 15 when absent.
		runBridgeCall(parseBridgeArgs(data), "startVoiceRecord", new JsCallback() {
			@Override
			public void onPre() {
				// Cleared before each start so an abandon from an earlier recording does not
				// discard this one.
				abandonRecord = false;
			}

			@Override
			public void onError() {
				callJs(getCallbackName("startVoiceRecord"), null, 1);
			}

			@Override
			public void run() {
				try {
					JSONObject recordParams = parseJsonParam(data);
					int maxDur = recordParams.optInt("length", 15);
					voiceRecorder = new AudioRecorder(BaseJSActivity.this);
					voiceRecorder.setMaxDuration(maxDur);
					voiceRecorder.setWarnThreshold(10);
					// The file is named by the current time in milliseconds with an .m4a suffix.
					voiceRecorder.startRecording("" + System.currentTimeMillis(),
							1,
							3, ".m4a",
							new AudioRecorder.RecordingListener() {

								@Override
								public void onError(String msg) {
									callJs(getCallbackName("startVoiceRecord"), null, 1);
								}

								@Override
								public void onStart() {
									callJs(getCallbackName("startVoiceRecord"), null, 0);
								}

								@Override
								public void onAmplitude(int amp) {
								}

								@Override
								public void onTimeLeft(int second) {
								}

								@Override
								public void onFinished(File wav, int duration) {
									if (isFinishing()) {
										return;
									}
									if (wav != null && wav.exists()) {
										// stopVoiceRecord sets abandonRecord before stopping the
										// recorder, so an abandoned take is reported as status 1
										// and never uploaded.
										if (abandonRecord) {
											callJs(getCallbackName("stopVoiceRecord"), null, 1);
										} else {
											QiniuUploader.uploadFile(BaseJSActivity.this.getApplicationContext(),
													"brup", 2, wav.getAbsolutePath(),
													new ApiCallback<QiniuUploadResp>() {
														@Override
														public void onException(BirthdayPlusException exception) {
															callJs(getCallbackName("startVoiceRecord"), null, 1);
														}

														@Override
														public void onPreExecute() {

														}

														@Override
														public void onComplete(int status, QiniuUploadResp result) {
															JSONObject resultJson = new JSONObject();
															try {
																resultJson.put("url", result.getUrl());
															} catch (JSONException e) {
																e.printStackTrace();
															}
															callJs(getCallbackName("stopVoiceRecord"), resultJson, 0);
														}
													}
											);
										}
									} else {
										callJs(getCallbackName("startVoiceRecord"), null, 1);
									}

								}

								@Override
								public void onWarning() {
								}
							});
				} catch (Exception e) {
					callJs(getCallbackName("startVoiceRecord"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("startVoiceRecord"), null, success ? 3 : 2);
			}
		});
	}

	/**
	 * Reads contacts in the background and sends them as data, an array of objects with name and,
	 * only for contacts that have numbers, a phone array. An empty or null list answers
	 * requireContacts 2; a JSON error sends nothing.
	 */
	class ContactsLoadTask extends AsyncTask<Void, Void, ArrayList<Person>> {

		@Override
		protected ArrayList<Person> doInBackground(Void... params) {
			ContactsHelper helper = new ContactsHelper();
			return helper.loadContacts(getContentResolver());
		}

		@Override
		protected void onPostExecute(ArrayList<Person> result) {
			super.onPostExecute(result);
			if (result == null || result.size() == 0) {
				callJs(getCallbackName("requireContacts"), null, 2);
				return;
			}

			JSONArray contactArray = new JSONArray();
			try {
				for (Person p : result) {
					JSONObject contactJson = new JSONObject();
					contactJson.put("name", p.getName());
					ArrayList<String> phones = p.getPhones();
					if (phones != null && phones.size() != 0) {
						JSONArray phoneArray = new JSONArray();
						for (String phone : phones) {
							phoneArray.put(phone);
						}
						contactJson.put("phone", phoneArray);
					}
					contactArray.put(contactJson);
				}
				JSONObject resultJson = new JSONObject();
				resultJson.put("data", contactArray);
				callJs(getCallbackName("requireContacts"), resultJson, 0);

			} catch (Exception e) {
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Created by each startVoiceRecord and null until the first; stopVoiceRecord before any start
	 * throws on it and answers status 1.
	 */
	private AudioRecorder voiceRecorder;
	/**
	 * Cleared by startVoiceRecord, set by stopVoiceRecord, and read in the recorder's onFinished
	 * to decide between upload and discard.
	 */
	private boolean abandonRecord = false;

	@JavascriptInterface
	public void signOut(String params) {
		// Clears stored login, opens GuideForNew and then calls LoginSuccessHandler.logout; no
		// success callback is sent, and nothing happens if the activity is already finishing.
		runBridgeCall(parseBridgeArgs(params), "signOut", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("signOut"), null, 1);
			}

			@Override
			public void run() {
				if (BaseJSActivity.this.isFinishing()) {
					return;
				}
				AppUtils2.clearLoginInfo(BaseJSActivity.this);
				Intent intent = new Intent();
				intent.setClass(BaseJSActivity.this, GuideForNew.class);
				startActivity(intent);
				LoginSuccessHandler.logout(BaseJSActivity.this);
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("signOut"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void login(String data) {
		// Saves the page's uid and tok, resets the API session and logs in by uid. A non-null
		// result on a live activity answers 0, fills in a city if none is saved, stores session
		// and user, announces the login and resets the session again; a null result sends no
		// callback.
		runBridgeCall(parseBridgeArgs(data), "login", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("login"), null, 1);
			}

			@Override
			public void run() {
				try {
					JSONObject loginJson = parseJsonParam(data);
					String mobile = loginJson.optString("uid");
					String authCode = loginJson.optString("tok");
					AppUtils2.saveTokenAndUid(getApplicationContext(), authCode,
							mobile);

					BirthdayApi.resetSession();

					BirthdayApi.loginByUid(mobile, new ApiCallback<LoginResp>() {

						@Override
						public void onPreExecute() {
						}

						@Override
						public void onComplete(final int status, final LoginResp result) {
							if (result != null && !BaseJSActivity.this.isFinishing()) {
								callJs(getCallbackName("login"), null, 0);
								// The city is looked up by the session's sort order value and
								// saved only when it has a non-empty name.
								if (!AppUtils2.hasCity(getApplicationContext())) {
									CityEntity c = CityDao.getInstance(
											BaseJSActivity.this.getApplicationContext())
											.getCityById(result.getSession().getSortOrder());
									if (!StringUtils.isEmpty(c.getName())) {
										AppUtils2
												.saveCity(BaseJSActivity.this.getApplicationContext(), c);
									}
								}
								Toast.makeText(BaseJSActivity.this.getApplicationContext(),
										"登录成功!", Toast.LENGTH_SHORT).show();
								AppPrefs.saveSession(BaseJSActivity.this.getApplicationContext(),
										result.getSession());
								AppPrefs.saveUser(BaseJSActivity.this.getApplicationContext(),
										result.getUser(), false);
								ActivityUtils.sendLogin(BaseJSActivity.this);
								BirthdayApi.resetSession();
							}
						}

						@Override
						public void onException(BirthdayPlusException exception) {
							callJs(getCallbackName("login"), null, 1);
						}
					});
				} catch (Exception e) {
					callJs(getCallbackName("login"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("login"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void queryByLocalId(String data) {
		// Both outcomes use status 0: code 0 with the person's fields and phones when the local id
		// is found, code 1 when it is not. A missing id reads as 0.
		runBridgeCall(parseBridgeArgs(data), "queryByLocalId", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("queryByLocalId"), null, 1);
			}

			@Override
			public void run() {
				try {
					JSONObject configs = parseJsonParam(data);
					JSONObject r = new JSONObject();
					long id = configs.optLong("id");
					Person p = PersonManager.getInstance().findByLocalId(id);
					if (p != null) {
						r.put("code", 0);
						JSONObject data = new JSONObject();
						data.put("avatar", p.getAvatar());
						data.put("name", p.getName());
						data.put("gender", p.getGender());
						data.put("year", p.getYear());
						data.put("month", p.getMonth());
						data.put("day", p.getDay());
						data.put("isLunar", p.isLunar());
						data.put("remindSetting", p.getRemindSetting());
						ArrayList<String> phones = p.getPhones();
						JSONArray phonesArray = new JSONArray();
						for (int i = 0; i < phones.size(); i++) {
							phonesArray.put(i, phones.get(i));
						}
						data.put("phone", phonesArray);
						r.putOpt("data", data);
					} else {
						r.put("code", 1);
					}
					callJs(getCallbackName("queryByLocalId"), r, 0);
				} catch (Exception e) {
					callJs(getCallbackName("queryByLocalId"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("queryByLocalId"), null, success ? 3 : 2);
			}
		});

	}

	@JavascriptInterface
	public void addBirth(String data) {
		// An existing person with that localId answers at once with code 1 and status 0, so a
		// duplicate is never uploaded. Otherwise a Person with record type 1 and sync state 0 is
		// built from the JSON and uploaded, and code 0 is sent only after the upload succeeds and
		// PersonManager reloads.
		runBridgeCall(parseBridgeArgs(data), "addBirth", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("addBirth"), null, 1);
			}

			@Override
			public void run() {
				try {
					JSONObject configs = parseJsonParam(data);
					JSONObject r = new JSONObject();
					Person p = new Person();
					long id = configs.optLong("localId");
					Person queryP = PersonManager.getInstance().findByLocalId(id);
					if (queryP == null) {
						r.put("code", 0);

						p.setLocalId(id);
						p.setSrc(configs.optString("src"));
						p.setRecordType(1);
						p.setAvatar(configs.optString("avatar"));
						p.setName(configs.optString("name"));
						p.setGender(configs.optInt("gender"));
						p.setYear(configs.optInt("year"));
						p.setMonth(configs.optInt("month"));
						p.setDay(configs.optInt("day"));
						p.setSyncState(0);
						p.setLunar(configs.optInt("isLunar"));
						p.setRemindSetting(configs.optInt("remindSetting"));
						JSONArray phonesArray = configs.optJSONArray("phone");
						// Phones are set only for a non-empty array; otherwise the Person keeps
						// its default phone list.
						if (phonesArray != null && phonesArray.length() > 0) {
							ArrayList<String> phones = new ArrayList<>();
							for (int i = 0; i < phonesArray.length(); i++) {
								phones.add(phonesArray.optString(i));
							}
							p.setPhones(phones);
						}

						BuddiesHelper.getInstance().uploadPerson(p, new BuddiesHelper.StringListCallback() {

							@Override
							public void onSuccess(ArrayList<String> result) {
								PersonManager.getInstance().reload();
								callJs(getCallbackName("addBirth"), r, 0);
							}

							@Override
							public void onPre() {

							}

							@Override
							public void onError(BirthdayPlusException exception) {
								callJs(getCallbackName("addBirth"), null, 1);
							}
						});
					} else {
						r.put("code", 1);
						callJs(getCallbackName("addBirth"), r, 0);
					}
				} catch (Exception e) {
					callJs(getCallbackName("addBirth"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("addBirth"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void stopVoiceRecord(String data) {
		// abandonRecord is set before stopping so the recorder's onFinished sees the choice.
		// Status 0 here only confirms the stop; the uploaded URL arrives separately on the same
		// callback name from startVoiceRecord's listener.
		runBridgeCall(parseBridgeArgs(data), "stopVoiceRecord", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("stopVoiceRecord"), null, 1);
			}

			@Override
			public void run() {
				JSONObject json = parseJsonParam(data);
				int abandon = json.optInt("abandon", 0);
				boolean isAbandon = abandon == 1;
				if (isAbandon) {
					abandonRecord = true;
					try {
						voiceRecorder.stopRecording();
					} catch (Exception e) {
						callJs(getCallbackName("stopVoiceRecord"), null, 1);
						return;
					}
				} else {
					abandonRecord = false;
					try {
						voiceRecorder.stopRecording();
					} catch (Exception e) {
						callJs(getCallbackName("stopVoiceRecord"), null, 1);
						return;
					}
				}
				callJs(getCallbackName("stopVoiceRecord"), null, 0);
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("stopVoiceRecord"), null, success ? 3 : 2);
			}

		});
	}

	/**
	 * Set from force equal to 1 on each thirdBound call; when true, an existing binding is
	 * replaced by a fresh authorization.
	 */
	private boolean forceBind = false;

	/**
	 * Receives the QQ login result, both from tencent.login and through
	 * Tencent.onActivityResultData in onActivityResult, and binds a token response as a QQ
	 * account. Errors and cancel answer thirdBound 1; a null response sends nothing.
	 */
	IUiListener qqListener = new IUiListener() {

		@Override
		public void onError(UiError e) {
			callJs(getCallbackName("thirdBound"), null, 1);
		}

		@Override
		public void onComplete(Object response) {
			JSONObject tokenJson = (JSONObject) response;
			if (tokenJson == null) {
				return;
			}
			String accessToken = tokenJson.optString("access_token");
			String openId = tokenJson.optString("openid");

			if (!StringUtils.isEmpty(accessToken + openId)) {
				bindSns(SnsEntity.TYPE_QQ, openId, accessToken, false);
			}

		}

		@Override
		public void onCancel() {
			callJs(getCallbackName("thirdBound"), null, 1);

		}
	};

	/**
	 * Returns the first entity of type t, or null for a null, empty or non-matching list.
	 */
	private SnsEntity findSnsEntity(int t, ArrayList<SnsEntity> entities) {
		if (entities == null || entities.size() == 0) {
			return null;
		}

		for (SnsEntity entity : entities) {
			if (entity.getType() == t) {
				return entity;
			}
		}
		return null;
	}

	@JavascriptInterface
	public void thirdBound(String data) {
		// Only works for a bound account, else status 1. For weixin, sina or qq, an existing
		// binding is sent back unless force is set; otherwise WeChat gets a SendAuth request whose
		// code returns through the com.telvito.weixin broadcast, sina uses existing or fresh
		// snsHelper authorization, and qq uses the current session or a login via qqListener, each
		// ending in bindSns. An empty or other thirdOauth sends no callback.
		runBridgeCall(parseBridgeArgs(data), "thirdBound", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("thirdBound"), null, 1);
			}

			@Override
			public void run() {
				try {
					if (!MyApplication.getInstance().isAccountBound()) {
						callJs(getCallbackName("thirdBound"), null, 1);
						return;
					}
					ArrayList<SnsEntity> entities = MyApplication.getInstance().getCurrentUser().getSnsEntities();
					JSONObject bindJson = parseJsonParam(data);
					String type = bindJson.optString("thirdOauth");
					forceBind = bindJson.optInt("force") == 1;
					if (StringUtils.isNotEmpty(type)) {
						if (type.equals("weixin")) {
							if (findSnsEntity(SnsEntity.TYPE_WEIXIN, entities) != null && !forceBind) {
								sendThirdBound(findSnsEntity(SnsEntity.TYPE_WEIXIN, entities));
							} else {
								SendAuth.Req req = new SendAuth.Req();
								req.scope = "snsapi_userinfo";
								req.state = "bond";
								wxApi.sendReq(req);

							}

						} else if (type.equals("sina")) {
							if (findSnsEntity(SnsEntity.TYPE_SINA, entities) != null && !forceBind) {
								sendThirdBound(findSnsEntity(SnsEntity.TYPE_SINA, entities));
								return;
							} else {
								if (snsHelper.isAuthorized()) {
									String accessToken = snsHelper.getAccessToken();
									String openId = snsHelper.getUid();
									bindSns(SnsEntity.TYPE_SINA, openId, accessToken, false);
								} else {
									snsHelper
											.authorize(BaseJSActivity.this, new SnsCallback<Response>() {
												@Override
												public void onPreExecute() {
												}

												@Override
												public void onError(SnsException err) {
													callJs(getCallbackName("thirdBound"), null, 1);
												}

												@Override
												public void onSuccess(Response t) {
													String accessToken = snsHelper.getAccessToken();
													String openId = snsHelper.getUid();
													bindSns(SnsEntity.TYPE_SINA, openId, accessToken, false);
												}

												@Override
												public void onCancel() {
													callJs(getCallbackName("thirdBound"), null, 1);
												}
											});
								}

							}

						} else if (type.equals("qq")) {
							if (findSnsEntity(SnsEntity.TYPE_QQ, entities) != null && !forceBind) {
								sendThirdBound(findSnsEntity(SnsEntity.TYPE_QQ, entities));
								return;
							} else {
								if (!tencent.isSessionValid()) {
									tencent.login(BaseJSActivity.this, "get_user_info", qqListener);
								} else {
									bindSns(SnsEntity.TYPE_QQ, tencent.getOpenId(), tencent.getAccessToken(), false);
								}
							}
						}
					}
				} catch (Exception e) {
					callJs(getCallbackName("thirdBound"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("thirdBound"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void requireContacts(String data) {
		// Logs an event, then loads contacts only while READ_CONTACTS is held; without it nothing
		// is sent from here.
		runBridgeCall(parseBridgeArgs(data), "requireContacts", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("requireContacts"), null, 1);
			}

			@Override
			public void run() {
				BirthdayUtils.onEvent(getApplicationContext(), "loanUse");
				if (PermissionUtils.checkPermission(BaseJSActivity.this, "android.permission.READ_CONTACTS")) {
					new ContactsLoadTask().execute();
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("requireContacts"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void openWeixin(String data) {
		// Starts the WeChat app's launcher activity by explicit component in a new task; if the
		// app is absent startActivity throws and the page gets status 1.
		runBridgeCall(parseBridgeArgs(data), "openWeixin", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("openWeixin"), null, 1);
			}

			@Override
			public void run() {
				try {
					Intent intent = new Intent();

					ComponentName cmp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					intent.setComponent(cmp);

					startActivity(intent);
					callJs(getCallbackName("openWeixin"), null, 0);
				} catch (Exception e) {
					callJs(getCallbackName("openWeixin"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("openWeixin"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void openSysWeb(String data) {
		// Opens the url in an external app. An empty url still answers 0, while an exception, such
		// as no app for the URL, is swallowed with no callback.
		runBridgeCall(parseBridgeArgs(data), "openSysWeb", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("openSysWeb"), null, 1);
			}

			@Override
			public void run() {
				try {
					String url = parseJsonParam(data).optString("url");
					if (StringUtils.isNotEmpty(url)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
					callJs(getCallbackName("openSysWeb"), null, 0);
				} catch (Exception e) {
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("openSysWeb"), null, success ? 3 : 2);
			}
		});
	}

	@Override
	@JavascriptInterface
	public void clip(String data) {
		// Copies content to the clipboard, using it as both label and text above SDK level 11 and
		// the older text ClipboardManager otherwise, then shows the optional toast. Empty content
		// returns with no callback.
		runBridgeCall(parseBridgeArgs(data), "clip", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("clip"), null, 1);
			}

			@Override
			public void run() {
				try {
					JSONObject clipJson = parseJsonParam(data);
					String content = clipJson.optString("content");
					String toast = clipJson.optString("toast");
					if (TextUtils.isEmpty(content)) {
						return;
					}
					if (android.os.Build.VERSION.SDK_INT > 11) {
						android.content.ClipboardManager c = (android.content.ClipboardManager) BaseJSActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
						c.setPrimaryClip(android.content.ClipData.newPlainText(content, content));
					} else {
						android.text.ClipboardManager c = (android.text.ClipboardManager) BaseJSActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
						c.setText(content);
					}
					if (StringUtils.isNotEmpty(toast)) {
						showToast(toast);
					}
					callJs(getCallbackName("clip"), null, 0);
				} catch (Exception e) {
					callJs(getCallbackName("clip"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("clip"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void payOrder(String data) {
		// Stores orderId, then dispatches on type to Alipay, WeChat Pay or the wallet, each of
		// which reports later through sendPayResult. Missing type or params, an unknown type or a
		// wallet total of 0 report failure at once; bridge errors here answer status 2.
		runBridgeCall(parseBridgeArgs(data), "payOrder", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("payOrder"), null, 2);
			}

			@Override
			public void run() {
				try {
					JSONObject o = parseJsonParam(data);
					orderId = o.optString("orderId");
					String payMethod = o.optString("type");
					JSONObject payRet = o.optJSONObject("params");

					if (TextUtils.isEmpty(payMethod) || payRet == null) {
						sendPayResult(false);
						return;
					}
					if (payMethod.equals("Alipay")) {
						payByAlipay(payRet);
					} else if (payMethod.equals("WeixinPay")) {
						payByWeixin(payRet);
					} else if (payMethod.equals("walletPay")) {
						// totalFee is read as a double first, which also parses numeric strings
						// such as "12.5", and only when that yields 0 is it read again as an int.
						double payValue = o.optDouble("totalFee", 0);
						if (payValue == 0) {
							payValue = o.optInt("totalFee");
						}
						if (payValue == 0) {
							sendPayResult(false);
							return;
						}
						payByWallet(payRet, payValue);
					} else {
						sendPayResult(false);
					}

				} catch (Exception e) {
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("payOrder"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void payView(String data) {
		// Opens StorePayActivity for the order and answers 0 once it is started; the outcome
		// arrives later through the com.telvito.payview broadcast together with the stored
		// orderId.
		runBridgeCall(parseBridgeArgs(data), "payView", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("payView"), null, 1);
			}

			@Override
			public void run() {
				try {
					JSONObject o = parseJsonParam(data);
					orderId = o.optString("orderId");
					String price = o.optString("totalFee");
					String name = o.optString("goodsName");
					o.optString("goodsImg");


					Intent intent = new Intent(BaseJSActivity.this, StorePayActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("name", name);
					intent.putExtra("price", price);
					startActivity(intent);
					callJs(getCallbackName("payView"), null, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("payView"), null, success ? 3 : 2);
			}
		});
	}

	/**
	 * The Alipay, WeChat and wallet routes end here: payRet 0 with status 0 on success, payRet -1
	 * with status 1 otherwise, tagged with the current orderId on the payOrder callback.
	 */
	private void sendPayResult(boolean ok) {
		JSONObject r = new JSONObject();
		try {
			r.put("orderId", orderId);
			r.put("payRet", ok ? 0 : -1);
			callJs(getCallbackName("payOrder"), r, ok ? 0 : 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * WalletPayActivity answers under request code 8, read in onActivityResult through its
	 * payResult extra; the referrer field goes along as r.
	 */
	private void payByWallet(JSONObject payRet, double payValue) {
		Intent intent1 = new Intent(BaseJSActivity.this, WalletPayActivity.class);
		intent1.putExtra("orderId", orderId);
		intent1.putExtra("payValue", payValue);
		intent1.putExtra("r", referrer);
		startActivityForResult(intent1, 8);
	}

	/**
	 * Without WeChat installed only a toast is shown and no callback is sent. The fields from
	 * params are copied into a PayReq; the result returns through the weixinpayresult broadcast or
	 * onNewIntent.
	 */
	private void payByWeixin(JSONObject payRet) {
		if (!WeChatShareHelper.getInstance(getApplicationContext()).isWeixinInstalled()) {
			showToast("未安装微信，请切换支付方式");
			return;
		}
		payRet.optString("request_id");
		String prepay_id = payRet.optString("prepayid");
		String app_id = payRet.optString("appid");
		String partnerid = payRet.optString("partnerid");
		String noncestr = payRet.optString("noncestr");
		String timestamp = payRet.optString("timestamp");
		String pack = payRet.optString("package");
		String sign = payRet.optString("sign");

		PayReq request = new PayReq();
		request.appId = app_id;
		request.partnerId = partnerid;
		request.prepayId = prepay_id;
		request.nonceStr = noncestr;
		request.timeStamp = timestamp;
		request.packageValue = pack;
		request.sign = sign;

		WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").sendReq(request);
	}

	/**
	 * payV2 runs on a new thread, and its result map reaches the main thread through handler as
	 * message 6.
	 */
	private void payByAlipay(JSONObject payRet) {
		final JSONObject params = payRet;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(BaseJSActivity.this);
				Map<String, String> result = alipay.payV2(params.optString("param"), true);
				Message msg = new Message();
				msg.what = 6;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@JavascriptInterface
	public void OIEvent(String data) {
		// Copies params into a string map with optString, so non-string values are sent in their
		// string form, records the event, then asks StatManager to post its pending data.
		runBridgeCall(parseBridgeArgs(data), "OIEvent", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("OIEvent"), null, 1);
			}

			@Override
			public void run() {
				try {
					JSONObject eventJson = parseJsonParam(data);
					String eventId = eventJson.optString("eventId");
					String category = eventJson.optString("category");
					JSONObject params = eventJson.optJSONObject("params");
					HashMap<String, String> p = new HashMap<>();
					if (params != null) {
						for (Iterator<?> it = params.keys(); it.hasNext(); ) {
							String key = (String) it.next();
							p.put(key, params.optString(key));
						}
					}
					StatManager.getInstance().trackEvent(
							BaseJSActivity.this.getApplicationContext(), eventId, category, p);
					StatManager.getInstance().postTaskData();
					callJs(getCallbackName("OIEvent"), null, 0);
				} catch (Exception e) {
					callJs(getCallbackName("OIEvent"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("OIEvent"), null, success ? 3 : 2);
			}

		});
	}

	@JavascriptInterface
	public void doShare(final String data) {
		// An empty argument fails at once; otherwise startShare runs and the chosen platform is
		// reported later through reportShare.
		runBridgeCall(parseBridgeArgs(data), "doShare", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("doShare"), null, 1);
			}

			@Override
			public void run() {
				if (StringUtils.isEmpty(data)) {
					callJs(getCallbackName("doShare"), null, 1);
				} else {
					startShare(data);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("doShare"), null, success ? 3 : 2);
			}

		});
	}

	@JavascriptInterface
	public void getBrowsingCakeHistory(String data) {
		// items is an empty string when nothing is stored, otherwise whatever AppUtils2 returns.
		runBridgeCall(parseBridgeArgs(data), "getBrowsingCakeHistory", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("getBrowsingCakeHistory"), null, 1);
			}

			@Override
			public void run() {
				Object history = AppUtils2.getBrowsingProducts();

				JSONObject r = new JSONObject();
				try {
					r.put("items", history == null ? "" : history);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callJs(getCallbackName("getBrowsingCakeHistory"), r, 0);
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("getBrowsingCakeHistory"), null, success ? 3 : 2);
			}

		});
	}

	@JavascriptInterface
	public void accountStatus(String data) {
		// status is -1 when not logged in, 0 when logged in without synced contacts and 1 when
		// synced; an exception sends no callback.
		runBridgeCall(parseBridgeArgs(data), "accountStatus", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("accountStatus"), null, 1);
			}

			@Override
			public void run() {
				try {
					Context ctx = getApplicationContext();
					JSONObject j = new JSONObject();
					int status = -1;
					if (AppUtils2.isLoggedIn(ctx)) {
						boolean ok = new ContactsHelper().isContactsSynced(ctx);
						if (ok) {
							status = 1;
						} else {
							status = 0;
						}
					}

					j.put("status", status);
					callJs(getCallbackName("accountStatus"), j, 0);

				} catch (Exception e) {
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("accountStatus"), null, success ? 3 : 2);
			}

		});
	}

	@JavascriptInterface
	public void getUser(String data) {
		// Sends uid, tok as Md5Util.md5OfString of platformId + mobile, the device udid, and
		// cityId only when a saved city has a non-zero code.
		runBridgeCall(parseBridgeArgs(data), "getUser", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("getUser"), null, 1);
			}

			@Override
			public void run() {
				SnsAccountInfo info = MyApplication.getInstance().getCurrentUser();
				JSONObject userJson = new JSONObject();
				try {
					userJson.put("uid", "" + info.getPlatformId());
					userJson.put("tok", Md5Util.md5OfString(info.getPlatformId() + info.getMobile()));
					userJson.put("udid", DeviceInfo.getUdid(getApplicationContext()));
					CityEntity city = AppUtils2.getCityInfo(getApplicationContext());
					if (city != null && city.getCode() != 0) {
						userJson.put("cityId", "" + city.getCode());
					}
					callJs(getCallbackName("getUser"), userJson, 0);
				} catch (Exception e) {
					callJs(getCallbackName("getUser"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("getUser"), null, success ? 3 : 2);
			}

		});
	}

	@JavascriptInterface
	public void chooseCity(String data) {
		// Opens ChooseCityActivity with just true and save false; the chosen city returns to
		// onActivityResult under request code 0.
		runBridgeCall(parseBridgeArgs(data), "chooseCity", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("chooseCity"), null, 1);
			}

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(BaseJSActivity.this, ChooseCityActivity.class);
				intent.putExtra("just", true);
				intent.putExtra("save", false);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent, 0);
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("chooseCity"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void chooseImage(String data) {
		// Updates editImage only when edit is present, then offers camera or album; the image then
		// passes through onActivityResult, optional cropping, BitmapProcessTask and uploadImage
		// before chooseImage is answered.
		runBridgeCall(parseBridgeArgs(data), "chooseImage", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("chooseImage"), null, 1);
			}

			@Override
			public void run() {
				try {
					JSONObject options = parseJsonParam(data);
					if (options.has("edit")) {
						editImage = options.optInt("edit") == 1;
					}
				} catch (Exception e) {
				}
				DialogUtils2.showListDialog(BaseJSActivity.this, "选择",
						new String[]{"拍照", "从相册选取"}, new CustomDialog.ButtonClickListener() {

							@Override
							public void onClick(int which) {
								if (which == 0) {
									requestCamera();
								} else if (which == 1) {
									pickFromAlbum();
								}
							}

						});
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("chooseImage"), null, success ? 3 : 2);
			}

		});
	}

	/**
	 * Uploads the saved image and answers chooseImage with images holding its single URL, or
	 * status 1 for an exception, a null result or an empty URL. Results after the activity
	 * finishes are ignored; otherwise the progress shown by BitmapProcessTask is dismissed here.
	 */
	public void uploadImage(String path) {
		QiniuUploader.uploadImage(BaseJSActivity.this, path, new ApiCallback<QiniuUploadResp>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onException(BirthdayPlusException exception) {
				if (BaseJSActivity.this.isFinishing()) {
					return;
				}
				callJs(getCallbackName("chooseImage"), null, 1);
				BaseJSActivity.this.dismissProgress();
			}

			@Override
			public void onComplete(int status, QiniuUploadResp result) {
				if (BaseJSActivity.this.isFinishing()) {
					return;
				}
				BaseJSActivity.this.dismissProgress();
				if (result != null) {
					if (StringUtils.isEmpty(result.getUrl())) {
						callJs(getCallbackName("chooseImage"), null, 1);
					} else {
						try {
							JSONObject rs = new JSONObject();
							JSONArray imgs = new JSONArray();
							imgs.put(result.getUrl());
							rs.put("images", imgs);
							callJs(getCallbackName("chooseImage"), rs, 0);
						} catch (Exception e) {
						}
					}
				} else {
					callJs(getCallbackName("chooseImage"), null, 1);
				}

			}
		});
	}

	@JavascriptInterface
	public void setNoticeSwitch(String data) {
		// Stores promotion and strategy only when present, with 1 meaning on, marks the settings
		// unsynced and starts a server sync whose outcome sets the flag; the page gets 0 without
		// waiting for the sync.
		runBridgeCall(parseBridgeArgs(data), "setNoticeSwitch", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("setNoticeSwitch"), null, 1);
			}

			@Override
			public void run() {
				try {
					JSONObject options = parseJsonParam(data);
					if (options.has("promotion")) {
						int promotion = options.optInt("promotion");
						AppPrefs.setPromotionNoticeEnabled(getApplicationContext(), promotion == 1);
					}
					if (options.has("strategy")) {
						int strategy = options.optInt("strategy");
						AppUtils2.setPushStrategy(getApplicationContext(), strategy == 1);
					}

					// Marked unsynced before the request, so a sync that fails or never completes
					// leaves the settings flagged.
					AppPrefs.setNoticeSettingSynced(getApplicationContext(), false);
					BirthdayApi.syncNoticeSetting(new ApiCallback<BaseResp>() {

						@Override
						public void onPreExecute() {

						}

						@Override
						public void onException(BirthdayPlusException exception) {
							AppPrefs.setNoticeSettingSynced(getApplicationContext(), false);
						}

						@Override
						public void onComplete(int status, BaseResp result) {
							AppPrefs.setNoticeSettingSynced(getApplicationContext(), true);
						}
					});
					callJs(getCallbackName("setNoticeSwitch"), null, 0);
				} catch (Exception e) {
					callJs(getCallbackName("setNoticeSwitch"), null, 1);
				}
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("setNoticeSwitch"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void getNoticeSwitch(String data) {
		// Reports only the promotion setting, as 1 or 0.
		runBridgeCall(parseBridgeArgs(data), "getNoticeSwitch", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("getNoticeSwitch"), null, 1);
			}

			@Override
			public void run() {
				Context ctx = MyApplication.getInstance().getApplicationContext();
				boolean promotionEnabled = AppPrefs.isPromotionPushEnabled(ctx);
				JSONObject r = new JSONObject();
				try {
					r.put("promotion", promotionEnabled ? 1 : 0);
					callJs(getCallbackName("getNoticeSwitch"), r, 0);
				} catch (Exception e) {
				}

			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("getNoticeSwitch"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void closeWeb(String data) {
		// Answers 0 first, while the WebView still exists, then finishes with RESULT_OK carrying
		// any IdCardCertify resultCode, errorMsg and info name and gender. resultCode defaults to
		// 0 and gender to -1; a missing or malformed IdCardCertify still finishes with a bare
		// result.
		runBridgeCall(parseBridgeArgs(data), "closeWeb", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("closeWeb"), null, 1);
			}

			@Override
			public void run() {
				callJs(getCallbackName("closeWeb"), null, 0);
				Intent intent = new Intent();
				try {
					JSONObject options = parseJsonParam(data);
					if (options.has("IdCardCertify")) {
						JSONObject IdCardCertify = options.optJSONObject("IdCardCertify");
						intent.putExtra("resultCode", IdCardCertify.optInt("resultCode", 0));
						intent.putExtra("errorMsg", IdCardCertify.optString("errorMsg"));
						if (IdCardCertify.has("info")) {
							JSONObject info = IdCardCertify.optJSONObject("info");
							String name = info.optString("name");
							int gender = info.optInt("gender", -1);
							intent.putExtra("name", name);
							intent.putExtra("gender", gender);
						}
					}
				} catch (Exception ignored) {
				}
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("closeWeb"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void chooseReward(String data) {
		// Opens InterlocutionAskPayDialogActivity with the reward options, where fromTarot is true
		// only for style 0; the outcome reaches the page through the pay_success event observed in
		// onResume.
		runBridgeCall(parseBridgeArgs(data), "chooseReward", new JsCallback() {
			@Override
			public void onPre() {

			}

			@Override
			public void onError() {
				callJs(getCallbackName("chooseReward"), null, 1);
			}

			@Override
			public void run() {
				JSONObject obj = parseJsonParam(data);
				String type = obj.optString("type");
				int senior = obj.optInt("senior");
				int rewardStyle = obj.optInt("style");
				JSONObject dataObj = obj.optJSONObject("data");
				String r = obj.optString("r");
				String payShowEvent = obj.optString("payShowEvent");
				String paySuccessEvent = obj.optString("paySuccessEvent");

				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("fromTarot", rewardStyle == 0);
				intent.putExtra("r", r);
				intent.putExtra("payShowEvent", payShowEvent);
				intent.putExtra("paySuccessEvent", paySuccessEvent);
				intent.putExtra("style", rewardStyle);
				intent.putExtra("senior", senior);
				ForumEntity questionData = new ForumEntity();
				questionData.setQuestionPostId(dataObj.optString("original_post_id"));
				questionData.setType(2);
				intent.putExtra("ForumEntity", questionData);
				intent.setClass(BaseJSActivity.this, InterlocutionAskPayDialogActivity.class);
				BaseJSActivity.this.startActivity(intent);
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("chooseReward"), null, success ? 3 : 2);
			}
		});
	}

	/**
	 * Forwards each result to the share, QQ and sns helpers first, then handles this class's own
	 * request codes: 0 city, 2 camera, 3 album, 4 crop with bitmap, 5 crop to file, 7 pay_result
	 * extra and 8 wallet.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
			shareHelper.onShareResult(requestCode, resultCode, data);
		}
		if (tencent != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		}
		if (snsHelper != null) {
			snsHelper.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 0) {
			// A cancelled picker or missing data answers chooseCity with status 1.
			if (resultCode == RESULT_OK && data != null) {
				CityEntity cc = (CityEntity) data.getSerializableExtra("city");
				JSONObject r = new JSONObject();
				try {
					r.put("cityName", cc.getName());
					r.put("cityId", cc.getCode());
					callJs(getCallbackName("chooseCity"), r, 0);
				} catch (Exception e) {
				}

			} else {
				callJs(getCallbackName("chooseCity"), null, 1);
			}
		}
		if (requestCode == 2) {
			// With editing on, the captured file goes to cropImage through a FileProvider URI;
			// otherwise it is decoded and processed directly.
			if (editImage) {
				if (resultCode == RESULT_OK && StringUtils.isNotEmpty(imagePath)) {
					Uri uri = FileProvider.getUriForFile(this,
							"com.telvito.birthdayplus.fileprovider", new File(imagePath));
					cropImage(uri, true);
				} else {
					callJs(getCallbackName("chooseImage"), null, 1);
				}
			} else {
				try {
					new BitmapProcessTask().execute(new Bitmap[]{BitmapFactory.decodeFile(imagePath)});
				} catch (Exception e) {
					callJs(getCallbackName("chooseImage"), null, 1);
				}
			}
		}
		if (requestCode == 3) {
			if (editImage) {
				if (data == null) {
					callJs(getCallbackName("chooseImage"), null, 1);
				} else {
					cropImage(data.getData(), true);
				}
			} else {
				// A null data, as can follow a cancel, throws here and is reported as status 1.
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					try {
						new BitmapProcessTask().execute(new Bitmap[]{BitmapFactory.decodeStream(in)});
					} finally {
						// The stream is closed whether or not decoding throws.
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					callJs(getCallbackName("chooseImage"), null, 1);
				}
			}
		}
		if (requestCode == 4) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop returns the bitmap itself in the data extra because cropImage set
					// return-data.
					Bitmap bitmap = (Bitmap) extras.getParcelable("data");
					new BitmapProcessTask().execute(new Bitmap[]{bitmap});
				} else {
					callJs(getCallbackName("chooseImage"), null, 1);
				}
			} else {
				callJs(getCallbackName("chooseImage"), null, 1);
			}
		} else if (requestCode == 5) {
			if (!StringUtils.isNotEmpty(imagePath)) {
				callJs(getCallbackName("chooseImage"), null, 1);
			} else {
				if (!new File(imagePath).exists()) {
					callJs(getCallbackName("chooseImage"), null, 1);
				}
				new BitmapProcessTask().execute(new Bitmap[]{BitmapFactory.decodeFile(imagePath)});
			}
		}
		if (requestCode == 7) {
			if (data == null) {
				return;
			}
			// pay_result is compared ignoring case; success also passes data on as this activity's
			// result, and any value other than the three sends nothing.
			String msg = data.getExtras().getString("pay_result");
			if (msg.equalsIgnoreCase("success")) {
				setResult(RESULT_OK, data);
				sendPayResult(true);
			} else if (msg.equalsIgnoreCase("fail")) {
				sendPayResult(false);
			} else if (msg.equalsIgnoreCase("cancel")) {
				sendPayResult(false);
			}
		}

		if (requestCode == 8) {
			// Only RESULT_OK with payResult true counts as success; everything else, including a
			// cancel, reports failure.
			if (resultCode == RESULT_OK) {
				if (data.getBooleanExtra("payResult", false)) {
					sendPayResult(true);
					return;
				}
			}
			sendPayResult(false);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Creates the WeChat, sns and QQ clients used by thirdBound and onActivityResult, and
		// registers resultReceiver for the five actions. On Android 13 and later it is registered
		// as not exported, so broadcasts from other apps do not reach it.
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(BaseJSActivity.this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		snsHelper = SnsServiceFactory.create(this, 0);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				this.getApplicationContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telvito.login");
		filter.addAction("com.telvito.shareresult");
		filter.addAction("com.telvito.payview");
		filter.addAction("com.telvito.weixin");
		filter.addAction("weixinpayresult");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(resultReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver, drops queued handler messages, then destroys the WebView; the
		// null webView also makes handleMessage ignore anything still queued.
		super.onDestroy();
		unregisterReceiver(resultReceiver);
		releaseHandlers();
		destroyWebView();
	}

	// drop pending messages of every main-looper Handler field declared by the concrete class
	private void releaseHandlers() {
		try {
			Field[] fields = getClass().getDeclaredFields();
			if (fields == null || fields.length <= 0) return;
			for (Field f : fields) {
				f.setAccessible(true);
				if (Handler.class.isAssignableFrom(f.getType())) {
					Handler handler = (Handler) f.get(this);
					// Only handlers on the main looper are cleared; removeCallbacksAndMessages
					// with null drops every pending message and runnable.
					if (handler != null && handler.getLooper() == Looper.getMainLooper()) {
						handler.removeCallbacksAndMessages(null);
					}
					f.setAccessible(false);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Detaches the WebView from its parent, clears its children and destroys it, then nulls the
	 * field and requests a garbage collection.
	 */
	private void destroyWebView() {
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		webView = null;
		System.gc();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A relaunch carrying onWeiXinPaySuccess reports the WeChat payment as the weixinpayresult
		// broadcast does; the intent is also passed to the current share helper.
		super.onNewIntent(intent);
		if (intent.hasExtra("onWeiXinPaySuccess")) {
			boolean paySuccess = intent.getBooleanExtra("onWeiXinPaySuccess", false);
			sendPayResult(paySuccess);
		}
		if (shareHelper != null) {
			shareHelper.onNewIntent(intent);
		}
	}

	@Override
	protected void onResume() {
		// Sends onLifeCycle with method onResume, then observes the pay_success event for
		// ChooseRewardEntity with this activity as lifecycle owner.
		super.onResume();
		JSONObject r = new JSONObject();
		try {
			r.put("errCode", 0);
			JSONObject ret = new JSONObject();
			ret.put("method", "onResume");
			r.put("ret", ret);
			callJs(getCallbackName("onLifeCycle"), ret, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventTracker.observe(ChooseRewardEntity.class, "pay_success", this, rewardObserver);
	}

	/**
	 * Answers chooseReward with postId and actionUri from the paid reward entity.
	 */
	private void onRewardChosen(ChooseRewardEntity entity) {
		JSONObject r = new JSONObject();
		try {
			r.put("errCode", 0);
			JSONObject ret = new JSONObject();
			ret.put("postId", entity.getPostId());
			ret.put("actionUri", entity.getActionUri());
			r.put("ret", ret);
			callJs(getCallbackName("chooseReward"), ret, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		// Reports enterBackground on the onLifeCycle callback.
		super.onStop();
		JSONObject r = new JSONObject();
		try {
			r.put("errCode", 0);
			JSONObject ret = new JSONObject();
			ret.put("method", "enterBackground");
			r.put("ret", ret);
			callJs(getCallbackName("onLifeCycle"), ret, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void checkAlarm(String data) {
		// Takes an array of alarm ids and answers an object mapping each to 1 when the web alarm
		// exists and 0 otherwise; for example ids a and b with only a stored give a as 1 and b as
		// 0. Errors are only logged.
		runBridgeCall(parseBridgeArgs(data), "checkAlarm", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void run() {
				try {
					JSONArray rems = parseJsonArrayParam(data);
					JSONObject r = new JSONObject();
					for (int i = 0; i < rems.length(); i++) {
						String alarmId = rems.getString(i);
						boolean ok = AppUtils2
								.hasWebAlarm(
										getApplicationContext(),
										alarmId);
						r.put(alarmId, ok ? 1 : 0);
					}
					callJs(getCallbackName("checkAlarm"), r, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError() {
				callJs(getCallbackName("checkAlarm"), null, 1);
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("checkAlarm"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void checkApi(String data) {
		// Answers which requested names appear in the base_jsactivity_array_0003 string array, 1
		// if listed and 0 otherwise; a null array gives an empty object.
		runBridgeCall(parseBridgeArgs(data), "checkApi", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void run() {
				try {
					JSONArray apis = parseJsonArrayParam(data);
					JSONObject r = new JSONObject();
					String[] supported = getResources().getStringArray(R.array.base_jsactivity_array_0003);
					if (apis != null) {
						for (int i = 0; i < apis.length(); i++) {
							String api = apis.optString(i);
							boolean found = false;
							for (String name : supported) {
								if (name.equals(api)) {
									found = true;
									break;
								}
							}
							r.put(api, found ? 1 : 0);
						}
					}
					callJs(getCallbackName("checkApi"), r, 0);
				} catch (Exception e) {
					callJs(getCallbackName("checkApi"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallbackName("checkApi"), null, 1);
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("checkApi"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void delAlarm(String data) {
		// Collects the ids as strings and sends back AppUtils2's report object unchanged.
		runBridgeCall(parseBridgeArgs(data), "delAlarm", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void run() {
				try {
					JSONArray array = parseJsonArrayParam(data);
					ArrayList<String> ids = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						ids.add(array.optString(i));
					}
					JSONObject result = AppUtils2.removeAlarmsAndReport(ids);
					callJs(getCallbackName("delAlarm"), result, 0);
				} catch (Exception e) {
					callJs(getCallbackName("delAlarm"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallbackName("delAlarm"), null, 1);
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("delAlarm"), null, success ? 3 : 2);
			}
		});
	}

	@JavascriptInterface
	public void umengEvent(String data) {
		// Attributes take precedence over label, and label over a bare event. Attribute values are
		// cast to String, so a non-string value throws and the call answers 1.
		runBridgeCall(parseBridgeArgs(data), "umengEvent", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void run() {
				try {
					JSONObject eventJson = parseJsonParam(data);
					String eventId = eventJson.optString("eventId");
					String label = eventJson.optString("label");
					JSONObject attributes = eventJson.optJSONObject("attributes");
					HashMap<String, String> attrs = new HashMap<>();
					if (attributes != null) {
						for (Iterator<?> it = attributes.keys(); it.hasNext(); ) {
							String key = (String) it.next();
							attrs.put(key, (String) attributes.opt(key));
						}
					}
					if (attrs.size() > 0) {
						BirthdayUtils.onEventWithAttributes(getApplicationContext(), eventId, attrs);
					} else {
						if (StringUtils.isNotEmpty(label)) {
							BirthdayUtils.onEventWithLabel(getApplicationContext(), eventId, label);
						} else {
							BirthdayUtils.onEvent(getApplicationContext(),
									eventId);
						}
					}
					callJs(getCallbackName("umengEvent"), null, 0);
				} catch (Exception e) {
					callJs(getCallbackName("umengEvent"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallbackName("umengEvent"), null, 1);
			}

			@Override
			public void onPermissionResult(boolean success) {
				callJs(getCallbackName("umengEvent"), null, success ? 3 : 2);
			}
		});
	}

}

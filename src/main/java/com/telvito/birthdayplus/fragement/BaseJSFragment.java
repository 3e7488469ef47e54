/*
 * Connects a web page shown in the fragment's WebView to native features: user and device info,
 * alarms, notification switches, city and image picking, contacts, voice recording, sharing,
 * payment, and binding Weixin, Weibo or QQ accounts. Each @JavascriptInterface method passes its
 * parsed argument, its own name and a JsCallback to handleJsCall, then answers through
 * callJs(getCallback(name), data, status). Many features finish later, in onActivityResult, in the
 * broadcast receiver, or in download, upload and API callbacks, and those reply to the same
 * callback name. Fields such as imagePath, editImage, orderId, shareHelper and abandonRecord carry
 * state between a call and its later result. onActivityCreated must run before binding or
 * broadcasts work, and onDestroy undoes its receiver registration.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.telvito.birthdayplus.ChooseCityActivity;
import com.telvito.birthdayplus.GuideForNew;
import com.telvito.birthdayplus.InterlocutionAskPayDialogActivity;
import com.telvito.birthdayplus.JavaScriptToolsActivity.JsCallback;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.StorePayActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.sns.SnsException;
import com.telvito.birthdayplus.sns.SnsService;
import com.telvito.birthdayplus.sns.SnsServiceFactory;
import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.AlertDialogs.ButtonClickListener;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.AudioRecorder;
import com.telvito.birthdayplus.utils.AudioRecorder.RecordingListener;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.BitmapFileUtils;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.ShareUtil.ShareListener;
import com.telvito.birthdayplus.utils.StringCipher;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.CustomWebView;
import com.telvito.birthdayplus.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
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
import app.download.FileDownloadTask.DownloadListener;
import app.data.CityDao;
import app.device.DeviceInfo;
import app.forum.SnsAccountInfo;
import statistics.StatManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJSFragment extends JavaScriptToolsFragment {
	/**
	 * Directory for downloaded share images, thumbnails and QR backgrounds under the app's private
	 * files dir. It is computed once when the class loads, so MyApplication.getInstance() must
	 * already return the application at that point.
	 */
	private static final String shareDir = MyApplication.getInstance()
			.getFilesDir().getPath() + "/365shengri/share/";
	/**
	 * Created anew by each startVoiceRecord call. stopVoiceRecord uses it, so a stop with no
	 * earlier start throws inside its try and replies 1.
	 */
	private AudioRecorder voiceRecorder;
	/**
	 * Set by takePhoto: first to the images directory, then to the full path of the camera's
	 * output file. onActivityResult reads it for request codes 2 and 5, and cropImage reads it for
	 * FileProvider URIs.
	 */
	private String imagePath;
	/**
	 * Replaced by each handleShareRequest call. onActivityResult forwards results to it only once
	 * it exists, and dispatchShare expects it to be set.
	 */
	private ShareUtil shareHelper;
	/**
	 * Kept from the last payView call so the later "com.telvito.payview" broadcast can report
	 * which order the payment result belongs to.
	 */
	private String orderId;
	/**
	 * Written by DescriptionBridge.getDescription, which keeps only the first non-empty value.
	 */
	public String description;
	IWXAPI wxApi;
	Tencent tencent;
	/**
	 * Set from the "edit" parameter of chooseImage. When false, a captured or picked image is
	 * saved and uploaded directly. When true, it first goes through the crop activity. The value
	 * persists, so a later chooseImage call without "edit" reuses the previous choice.
	 */
	boolean editImage = false;
	private SnsService snsHelper = null;
	/**
	 * Prevents a second Weixin code exchange from starting while one is in flight. Both completion
	 * paths of loginWithWeixinCode reset it.
	 */
	private boolean loginInProgress = false;
	/**
	 * Handles the four actions registered in onActivityCreated and turns each into page behavior:
	 * a login reloads the page, a share result is reported, a payment result is sent to payView's
	 * callback, and a Weixin auth code starts the token exchange.
	 */
	BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals("com.telvito.login")) {
				// The broadcast can arrive after the host activity is closing, when reloading
				// would act on a page that is going away.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (webView != null) {
					// Reloading the current URL lets the page read the new login state, for
					// example through getUser.
					webView.loadUrl(webView.getUrl());
				}
			} else if (intent.getAction().equals("com.telvito.shareresult")) {
				boolean ret = intent.getBooleanExtra("result", false);
				int platForm = intent.getIntExtra("platform", 0);
				// The platform codes come from the share broadcast. For 256, the reported name
				// depends on whether WXEntryActivity.defaultFlags equals 512. Any other platform
				// value is reported as "未知".
				if (platForm == 512) { // 微博
					reportShareResult(ret, "weibo");
				} else if (platForm == 256) { // 微信分享
					reportShareResult(ret, WXEntryActivity.defaultFlags == 512 ? "weixin"
							: "weixin_timeline");
				} else {
					reportShareResult(ret, "未知");
				}
			} else if (intent.getAction().equals("com.telvito.payview")) {
				// If the broadcast has no payRet extra, the page receives -2.
				int payRet = intent.getIntExtra("payRet", -2);
				JSONObject obj = new JSONObject();
				try {
					// The order id echoed here is whatever the most recent payView call stored.
					obj.put("orderId", orderId);
					obj.put("payRet", payRet);
					callJs(getCallback("payView"), obj, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals("com.telvito.weixin")) {
				String code = intent.getStringExtra("code");
				loginWithWeixinCode(code);
			}
		}
	};
	/**
	 * Forwards ShareUtil results to reportShareResult. The integer channel is turned into a name
	 * by platformName.
	 */
	ShareListener shareCallback = new ShareListener() {

		@Override
		public void onSuccess(int channel) {
			reportShareResult(true, platformName(channel));
		}

		@Override
		public void onFailed(int channel) {
			reportShareResult(false, platformName(channel));
		}
	};
	private boolean forceBind = false;
	// 用于回调.
	IUiListener qqListener = new IUiListener() {
		@Override
		public void onCancel() {
			callJs(getCallback("thirdBound"), null, 1);
		}

		@Override
		public void onComplete(Object arg0) {
			// A null result ends the flow without any reply to the page.
			JSONObject jsonObject = (JSONObject) arg0;
			if (jsonObject == null) {
				return;
			}
			String accessToken = jsonObject.optString("access_token");
			String openId = jsonObject.optString("openid");
			// The two strings are joined before the check, so the listener stops only when both
			// the token and the openid are empty. If just one is present, binding still goes
			// ahead.
			if (StringUtils.isEmpty(accessToken + openId)) {
				return;
			}
			// Binds as TYPE_OTHER without forcing. A 409 conflict is handled by SnsBindCallback,
			// which offers a forced retry.
			bindSnsAccount(SnsEntity.TYPE_OTHER, openId, accessToken, false);
		}

		@Override
		public void onError(UiError arg0) {
			callJs(getCallback("thirdBound"), null, 1);
		}
	};
	/**
	 * When non-empty, reportShareResult also logs an analytics event under this id, with the
	 * platform name as key.
	 */
	public String umengEventId;

	/**
	 * Set by stopVoiceRecord when abandon=1 and checked in onFinished, so an abandoned recording
	 * is not uploaded. startVoiceRecord's onPre resets it so each recording starts fresh.
	 */
	private boolean abandonRecord = false;

	// 调用需要检测登录狀態、网络状态
	@JavascriptInterface
	public void loadUserSetting(final String arg) {
		// Every bridge method below follows this pattern. onRejected replies 3 when hasPermission
		// is true and 2 otherwise, onExecute does the work and replies 0 on success or 1 on
		// failure, and onError replies 1.
		final JSONObject params = parseJson(arg);
		handleJsCall(params, "loadUserSetting", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("loadUserSetting"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				// The user must be logged in and the network available, otherwise the page gets 1.
				if (!isLoggedIn() || !isNetworkAvailable()) {
					callJs(getCallback("loadUserSetting"), null, 1);
					return;
				}
				// callJs runs once update() has returned.
				new ConfigUpdater(getActivity()).update();
				callJs(getCallback("loadUserSetting"), null, 0);
			}

			@Override
			public void onError() {
				callJs(getCallback("loadUserSetting"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void getUser(final String arg) {
		handleJsCall(parseJson(arg), "getUser", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("getUser"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				// Builds the reply from the current user, the device UDID and the saved city.
				SnsAccountInfo user = MyApplication.getInstance()
						.getCurrentUser();
				JSONObject obj = new JSONObject();
				try {
					obj.put("uid", user.getUid() + "");
					// The page receives a digest of the uid and token joined as strings, never the
					// raw token. For uid 42 and token "abc", the input is "42abc".
					obj.put("tok", StringCipher.digest(user.getUid()
							+ user.getToken()));
					obj.put(
							"udid",
							DeviceInfo.getUdid(MyApplication
									.getInstance()
									.getApplicationContext()));
					CityEntity cityEntity = AppPrefs
							.getCity(MyApplication.getInstance()
									.getApplicationContext());
					// cityId is left out when no city is saved or its code is 0.
					if (cityEntity != null && cityEntity.getCode() != 0) {
						obj.put("cityId", cityEntity.getCode() + "");
					}
					callJs(getCallback("getUser"), obj, 0);
				} catch (Exception e) {
					callJs(getCallback("getUser"), null, 1);
					return;
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("getUser"), null, 1);
			}
		});

	}

	@JavascriptInterface
	public void closeWeb(final String arg) {
		handleJsCall(parseJson(arg), "closeWeb", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("closeWeb"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				// Success is reported before the host activity finishes, while the page can still
				// receive it.
				callJs(getCallback("closeWeb"), null, 0);
				Intent result = new Intent();
				try {
					// An identity-check result from the page is copied into the activity result.
					// Any parse failure is swallowed and the activity still finishes with an empty
					// result Intent.
					JSONObject params = getParamsObject(arg);
					if (params.has("IdCardCertify")) {
						JSONObject idCertify = params
								.optJSONObject("IdCardCertify");
						// When absent, resultCode defaults to RESULT_CANCELED and gender to -1.
						// The outer activity result is RESULT_OK in every case.
						result.putExtra("resultCode",
								idCertify.optInt("resultCode",
										Activity.RESULT_CANCELED));
						result.putExtra("errorMsg",
								idCertify.optString("errorMsg"));
						if (idCertify.has("info")) {
							JSONObject info = idCertify.optJSONObject("info");
							String name = info.optString("name");
							int gender = info.optInt("gender", -1);
							result.putExtra("name", name);
							result.putExtra("gender", gender);
						}

					}
				} catch (Exception e) {

				}
				getActivity().setResult(Activity.RESULT_OK, result);
				getActivity().finish();
			}

			@Override
			public void onError() {
				callJs(getCallback("closeWeb"), null, 1);
			}
		});

	}

	@JavascriptInterface
	public void setAlarm(final String arg) {
		handleJsCall(parseJson(arg), "setAlarm", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("setAlarm"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				String webAlarm;
				try {
					JSONObject params = getParamsObject(arg);
					// The whole params object is stored as one alarm string in URL-encoded JSON.
					// For example, {"a":1} is stored as %7B%22a%22%3A1%7D.
					webAlarm = URLEncoder.encode(params.toString(),
							"utf-8");
					boolean ret = AppPrefs.addWebAlarm(MyApplication
							.getInstance().getApplicationContext(),
							webAlarm);
					// The reply status and the toast both follow the boolean from addWebAlarm.
					callJs(getCallback("setAlarm"), null, ret ? 0 : 1);
					showToast("添加提醒" + (ret ? "成功" : "失败"));
				} catch (Exception e) {
					callJs(getCallback("setAlarm"), null, 1);
					return;
				}

			}

			@Override
			public void onError() {
				callJs(getCallback("setAlarm"), null, 1);
			}
		});

	}

	@JavascriptInterface
	public void delAlarm(final String arg) {
		handleJsCall(parseJson(arg), "delAlarm", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("delAlarm"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					// The argument is a JSON array of alarm ids. Each id is read with optString,
					// so non-string entries become their string form.
					JSONArray alarms = getParamsArray(arg);
					ArrayList<String> guangchangAlarms = new ArrayList<String>();
					for (int i = 0; i < alarms.length(); i++) {
						guangchangAlarms.add(alarms.optString(i));
					}
					// Whatever JSONObject removeAlarmsAndReport returns is passed to the page
					// unchanged.
					JSONObject obj = AppPrefs
							.removeAlarmsAndReport(guangchangAlarms);
					callJs(getCallback("delAlarm"), obj, 0);
				} catch (Exception e) {
					callJs(getCallback("delAlarm"), null, 1);
				}

			}

			@Override
			public void onError() {
				callJs(getCallback("delAlarm"), null, 1);
			}
		});

	}

	@JavascriptInterface
	public void checkAlarm(final String arg) {
		handleJsCall(parseJson(arg), "checkAlarm", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("checkAlarm"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					// Builds an id-to-status map. For example, ["a","b"] where only "a" is stored
					// gives {"a":1,"b":0}.
					JSONArray alarmsParams = getParamsArray(arg);
					JSONObject alarms = new JSONObject();
					for (int i = 0; i < alarmsParams.length(); i++) {
						String guangChangId = alarmsParams.getString(i);
						int status = AppPrefs
								.hasWebAlarm(
										MyApplication
												.getInstance()
												.getApplicationContext(),
										guangChangId) ? 1 : 0;
						alarms.put(guangChangId, status);
					}
					callJs(getCallback("checkAlarm"), alarms, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("checkAlarm"), null, 1);
			}
		});

	}

	/**
	 * 检测API是否支持
	 */
	@JavascriptInterface
	public void checkApi(final String arg) {
		handleJsCall(parseJson(arg), "checkApi", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("checkApi"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					// Each requested name is compared for exact string equality against
					// R.array.api_array. Entries found map to 1 and all others map to 0. A null
					// array gives an empty object with status 0.
					JSONArray uris = getParamsArray(arg);
					JSONObject obj = new JSONObject();
					String[] apis = getResources().getStringArray(R.array.api_array);
					if (uris != null) {
						for (int i = 0; i < uris.length(); i++) {
							String uri = uris.optString(i);
							boolean isSupport = false;
							for (String api : apis) {
								if (api.equals(uri)) {
									isSupport = true;
									break;
								}
							}
							obj.put(uri, isSupport ? 1 : 0);
						}
					}
					callJs(getCallback("checkApi"), obj, 0);
				} catch (Exception e) {
					callJs(getCallback("checkApi"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("checkApi"), null, 1);
			}
		});

	}

	@JavascriptInterface
	public void accountStatus(final String arg) {
		handleJsCall(parseJson(arg), "accountStatus", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("accountStatus"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				JSONObject status = new JSONObject();
				try {
					// Result values: -1 if the user never confirmed the permission prompt, 0 if
					// they did but contacts access is not granted, and 1 if both are true.
					int result = -1;
					boolean isClickUpload = AppPrefs
							.isClickPermission(MyApplication
									.getInstance().getApplicationContext());
					if (isClickUpload) {
						result = 0;
						ContactsHelper helper = new ContactsHelper();
						if (helper.hasContactsAccess(MyApplication.getInstance().getApplicationContext())) {
							result = 1;
						}
					}
					status.put("status", result);
					callJs(getCallback("accountStatus"), status, 0);
				} catch (Exception e) {
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("accountStatus"), null, 1);

			}
		});
	}

	@JavascriptInterface
	public void doShare(final String params) {
		handleJsCall(parseJson(params), "doShare", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("doShare"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				// Checks the raw argument string, not the parsed JSON. The per-platform result
				// arrives later through reportShareResult on the doShare callback.
				if (StringUtils.isEmpty(params)) {
					callJs(getCallback("doShare"), null, 1);
					return;
				}
				handleShareRequest(params);
			}

			@Override
			public void onError() {
				callJs(getCallback("doShare"), null, 1);
			}
		});

	}

	@JavascriptInterface
	public void requireContacts(final String arg) {
		handleJsCall(parseJson(arg), "requireContacts", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("requireContacts"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				// The contacts are read off the main thread by ContactsLoadTask, which sends the
				// reply for requireContacts.
				BirthdayUtils.logUmengEvent(MyApplication.getInstance()
						.getApplicationContext(), "loanUse");
				new ContactsLoadTask().execute();
			}

			@Override
			public void onError() {
				callJs(getCallback("requireContacts"), null, 1);

			}
		});

	}

	@JavascriptInterface
	public void login(final String arg) {
		handleJsCall(parseJson(arg), "login", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("login"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					// The page supplies uid and token. They are saved first and the session
					// refreshed, so getLoginInfo runs with the new credentials.
					JSONObject params = getParamsObject(arg);
					String uid = params.optString("uid");
					String token = params.optString("tok");
					AppPrefs.saveLoginToken(getActivity(),
							token, uid);
					BirthdayApi.refreshSession();
					BirthdayApi.getLoginInfo(uid,
							new ApiCallback<LoginResp>() {

								@Override
								public void onException(
										BirthdayPlusException e) {
									callJs(getCallback("login"), null, 1);
								}

								@Override
								public void onComplete(int statusCode,
										LoginResp resp) {
									// With no response, or with the activity closing, the callback
									// returns without replying to the page.
									if (resp == null
											|| getActivity() == null
											|| getActivity().isFinishing()) {
										return;
									}
									callJs(getCallback("login"), null, 0);
									// Unless the user picked a city by hand, the city is looked up
									// by the session's sort order. It is saved only when the
									// looked-up city has a non-empty name.
									if (!AppPrefs
											.isCityManuallySet(MyApplication
													.getInstance()
													.getApplicationContext())) {
										CityEntity city = CityDao
												.getInstance(MyApplication
														.getInstance()
														.getApplicationContext())
												.getCityById(resp.getSession()
														.getSortOrder());
										if (!StringUtils.isEmpty(city
												.getName())) {
											AppPrefs
													.saveCity(MyApplication
															.getInstance()
															.getApplicationContext(),
															city);
										}
									}
									Toast.makeText(
											MyApplication
													.getInstance()
													.getApplicationContext(),
											"登录成功!", Toast.LENGTH_SHORT)
											.show();
									// The session and user are saved before sendLogin and the
									// second refreshSession, so both see the stored login.
									AppPrefs
											.saveSession(MyApplication
													.getInstance()
													.getApplicationContext(),
													resp.getSession());
									AppPrefs
											.saveUser(MyApplication
													.getInstance()
													.getApplicationContext(),
													resp.getUser(),
													false);
									ActivityUtils
											.sendLogin(getActivity());
									BirthdayApi.refreshSession();
								}

								@Override
								public void onPreExecute() {

								}
							});
				} catch (Exception e) {
					// 登录失败
					callJs(getCallback("login"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("login"), null, 1);

			}
		});

	}

	@JavascriptInterface
	public void umengEvent(final String arg) {
		handleJsCall(parseJson(arg), "umengEvent", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("umengEvent"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					JSONObject params = getParamsObject(arg);
					String eventId = params.optString("eventId");
					String label = params.optString("label");
					JSONObject attributes = params.optJSONObject("attributes");
					// Picks one logging form in priority order: a non-empty attributes map,
					// otherwise a non-empty label, otherwise the bare event id. For example,
					// {"eventId":"e","label":"l"} without attributes logs "e" with label "l".
					Map<String, String> map = new HashMap<String, String>();
					if (attributes != null) {
						Iterator<String> keys = attributes.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							// Each attribute value is cast to String. A number or nested object
							// throws ClassCastException, which the catch turns into status 1.
							String value = (String) attributes.opt(key);
							map.put(key, value);
						}
					}
					if (map.size() > 0) {
						BirthdayUtils.logUmengEventMap(MyApplication
										.getInstance()
										.getApplicationContext(), eventId, map);
					} else if (StringUtils.isNotEmpty(label)) {
						BirthdayUtils.logUmengEventWithLabel(MyApplication
								.getInstance()
								.getApplicationContext(), eventId, label);
					} else {
						BirthdayUtils.logUmengEvent(MyApplication
								.getInstance().getApplicationContext(), eventId);
					}
					callJs(getCallback("umengEvent"), null, 0);
				} catch (Exception e) {
					callJs(getCallback("umengEvent"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("umengEvent"), null, 1);

			}
		});

	}

	@JavascriptInterface
	public void clip(final String params) {
		handleJsCall(parseJson(params), "clip", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("clip"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					JSONObject param = getParamsObject(params);
					String clip = param.optString("content");
					String toast = param.optString("toast");
					// Empty content returns without any reply to the page.
					if (TextUtils.isEmpty(clip)) {
						return;
					}
					// Newer SDKs use android.content.ClipboardManager, with the copied text also
					// used as the clip label. Older ones use the text-only android.text version.
					if (Build.VERSION.SDK_INT > 11) {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
								.getSystemService(
										Context.CLIPBOARD_SERVICE);
						android.content.ClipData clipData = android.content.ClipData
								.newPlainText(clip, clip);
						clipboard.setPrimaryClip(clipData);
					} else {
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
								.getSystemService(
										Context.CLIPBOARD_SERVICE);
						clipboard.setText(clip);
					}
					if (StringUtils.isNotEmpty(toast)) {
						showToast(toast);
					}
					callJs(getCallback("clip"), null, 0);
				} catch (Exception e) {
					callJs(getCallback("clip"), null, 1);
				}

			}

			@Override
			public void onError() {
				callJs(getCallback("clip"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void signOut(final String params) {
		handleJsCall(parseJson(params), "signOut", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("signOut"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				// Nothing happens if the activity is already finishing. On the success path no
				// reply is sent, since the page is replaced by GuideForNew.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				AppPrefs.clearAccount(getActivity());
				Intent intent = new Intent();
				intent.setClass(getActivity(), GuideForNew.class);
				startActivity(intent);

				LoginSuccessHandler.logout(getActivity());
			}

			@Override
			public void onError() {
				callJs(getCallback("signOut"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void getNoticeSwitch(final String arg) {
		handleJsCall(parseJson(arg), "getNoticeSwitch", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("getNoticeSwitch"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				// The reply contains only "promotion", set to 1 or 0 from isPushEnabled.
				boolean on = AppPrefs.isPushEnabled(MyApplication
						.getInstance().getApplicationContext());
				JSONObject obj = new JSONObject();
				try {
					obj.put("promotion", on ? 1 : 0);
					callJs(getCallback("getNoticeSwitch"), obj, 0);
				} catch (Exception e) {

				}
			}

			@Override
			public void onError() {
				callJs(getCallback("getNoticeSwitch"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void setNoticeSwitch(String arg) {
		// Only keys that are present are applied, and only the value 1 enables a switch. For
		// example, {"promotion":0} turns promotion off and leaves strategy unchanged.
		final JSONObject params = parseJson(arg);
		handleJsCall(parseJson(arg), "setNoticeSwitch", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("setNoticeSwitch"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					if (params.has("promotion")) {
						int on = params.optInt("promotion");
						AppPrefs
								.setPromotionNoticeEnabled(MyApplication
										.getInstance()
										.getApplicationContext(),
										on == 1);
					}
					if (params.has("strategy")) {
						int on = params.optInt("strategy");
						AppPrefs
								.setStrategyNoticeEnabled(MyApplication
										.getInstance()
										.getApplicationContext(),
										on == 1);
					}
					// Marking the settings unsynced before the upload means a failed or
					// interrupted upload leaves them flagged for a later sync. Only onComplete
					// sets the flag back to true.
					AppPrefs
							.setNoticeSettingSynced(MyApplication.getInstance()
									.getApplicationContext(), false);
					BirthdayApi.uploadNoticeSettings(new ApiCallback<BaseResp>() {

						@Override
						public void onException(BirthdayPlusException e) {
							AppPrefs
									.setNoticeSettingSynced(MyApplication
											.getInstance()
											.getApplicationContext(), false);
						}

						@Override
						public void onComplete(int statusCode, BaseResp resp) {
							AppPrefs
									.setNoticeSettingSynced(MyApplication
											.getInstance()
											.getApplicationContext(), true);
						}

						@Override
						public void onPreExecute() {

						}
					});
					// The reply is sent right after the upload starts, without waiting for its
					// result.
					callJs(getCallback("setNoticeSwitch"), null, 0);
				} catch (Exception e) {
					callJs(getCallback("setNoticeSwitch"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("setNoticeSwitch"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void chooseCity(final String params) {
		handleJsCall(parseJson(params), "chooseCity", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("chooseCity"), null, hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				// Request code 0 ties the result to the chooseCity branch of onActivityResult,
				// which replies with cityName and cityId, or with 1 on cancel.
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChooseCityActivity.class);
				intent.putExtra("just", true);
				intent.putExtra("save", false);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent, 0);
			}

			@Override
			public void onError() {
				callJs(getCallback("chooseCity"), null, 1);

			}
		});
	}

	@JavascriptInterface
	public void chooseImage(final String params) {
		handleJsCall(parseJson(params), "chooseImage", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("chooseImage"), null, hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					// A missing or unparsable "edit" leaves editImage unchanged.
					JSONObject json = getParamsObject(params);
					if (json.has("edit")) {
						int edit = json.optInt("edit");
						editImage = edit == 1;
					}
				} catch (Exception e) {
				}
				// Option 0 starts the camera (request code 2) and option 1 the gallery (request
				// code 3). The final reply comes after the image is saved and uploaded.
				DialogUtils.showListDialog(getActivity(), "选择", new String[]{"拍照", "从相册选取"},
						new ButtonClickListener() {
							@Override
							public void onClick(int position) {
								if (position == 0) {
									takePhoto();
								} else if (position == 1) {
									pickImageFromGallery();
								}
							}
						});
			}

			@Override
			public void onError() {
				callJs(getCallback("chooseImage"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void OIEvent(final String params) {
		handleJsCall(parseJson(params), "OIEvent", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("OIEvent"), null, hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					JSONObject json = getParamsObject(params);
					String event = json.optString("eventId");
					String category = json.optString("category");
					// Every value under "params" is converted with optString before being tracked.
					// postTaskData is called right after trackEvent for each event.
					JSONObject paramsObject = json.optJSONObject("params");
					HashMap<String, String> map = new HashMap<String, String>();
					if (paramsObject != null) {
						for (Iterator iterator = paramsObject.keys(); iterator.hasNext();) {
							String key = (String) iterator.next();
							map.put(key, paramsObject.optString(key));
						}
					}
					StatManager.getInstance().trackEvent(
							MyApplication.getInstance()
									.getApplicationContext(), event, category, map);
					StatManager.getInstance().postTaskData();
					callJs(getCallback("OIEvent"), null, 0);
				} catch (Exception e) {
					callJs(getCallback("OIEvent"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("OIEvent"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void chooseReward(final String params) {
		handleJsCall(parseJson(params), "chooseReward", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("chooseReward"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				// The pay dialog opens only when the argument has a nested "params" object.
				// fromTarot is true when style is 0 or absent, since optInt defaults to 0. No
				// success reply is sent from here.
				JSONObject obj = getParamsObject(params);
				if (obj.has("params")) {
					JSONObject pObj = obj.optJSONObject("params");
					String type = pObj.optString("type");
					int senior = pObj.optInt("senior");
					int style = pObj.optInt("style");
					String r = pObj.optString("r");
					Intent intent = new Intent();
					intent.putExtra("type", type);
					intent.putExtra("fromTarot", style == 0);
					intent.putExtra("r", r);
					intent.putExtra("senior", senior);

					intent.putExtra("payShowEvent", "");
					intent.putExtra("paySuccessEvent", "");

					intent.setClass(getActivity(), InterlocutionAskPayDialogActivity.class);
					startActivity(intent);
				}

			}

			@Override
			public void onError() {
				callJs(getCallback("chooseReward"), null, 1);
			}
		});

	}

	@JavascriptInterface
	public void startVoiceRecord(final String params) {
		handleJsCall(parseJson(params), "startVoiceRecord", new JsCallback() {

			@Override
			public void onPre() {
				// Clears any earlier abandon request so it cannot drop the upload of this new
				// recording.
				abandonRecord = false;
			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("startVoiceRecord"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					JSONObject obj = getParamsObject(params);
					// The length defaults to 15 when the page gives none. The page gets 0 when
					// recording actually starts, through onStart.
					int length = obj.optInt("length", 15);
					voiceRecorder = new AudioRecorder(getActivity());
					voiceRecorder.setMaxDuration(length);
					voiceRecorder.setWarnThreshold(10);
					// The current time in milliseconds is used as the file name.
					voiceRecorder.startRecording("" + System.currentTimeMillis(),
							1, 3,
							".m4a", new RecordingListener() {

								@Override
								public void onError(String error) {
									callJs(getCallback("startVoiceRecord"), null, 1);
								}

								@Override
								public void onStart() {
									callJs(getCallback("startVoiceRecord"), null, 0);
								}

								@Override
								public void onFinished(File file, int second) {
									// A recording that ends after the activity is closing is
									// neither uploaded nor reported.
									if (getActivity() == null || getActivity().isFinishing()) {
										return;
									}
									if (file != null && file.exists()) {
										// An abandoned recording gets status 1 on the
										// stopVoiceRecord callback and is not uploaded.
										if (abandonRecord) {
											// 抛弃录音
											callJs(getCallback("stopVoiceRecord"), null, 1);
											return;
										}
										// After the upload, the file's URL is sent to the
										// stopVoiceRecord callback, not to startVoiceRecord.
										// Upload failures are reported on startVoiceRecord.
										QiniuUploader.uploadFile(getActivity(), "static", 2,
												file.getAbsolutePath(), new ApiCallback<QiniuUploadResp>() {
													@Override
													public void onPreExecute() {
													}

													@Override
													public void onComplete(int statusCode, QiniuUploadResp resp) {
														JSONObject json = new JSONObject();
														try {
															json.put("url", resp.getUrl());
														} catch (JSONException e) {
															e.printStackTrace();
														}
														callJs(getCallback("stopVoiceRecord"),
																json, 0);
													}

													@Override
													public void onException(BirthdayPlusException e) {
														callJs(getCallback("startVoiceRecord"), null, 1);
													}
												});
									} else {
										callJs(getCallback("startVoiceRecord"), null, 1);
									}
								}

								@Override
								public void onAmplitude(int amplitude) {

								}

								@Override
								public void onTimeLeft(int timeleft) {

								}

								@Override
								public void onWarning() {

								}
							});
				} catch (Exception e) {
					callJs(getCallback("startVoiceRecord"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("startVoiceRecord"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void stopVoiceRecord(final String params) {
		handleJsCall(parseJson(params), "stopVoiceRecord", new JsCallback() {

			@Override
			public void onPre() {
			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("stopVoiceRecord"), null,
						hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				JSONObject obj = getParamsObject(params);
				// abandonRecord is set before stopRecording so that onFinished, which checks it,
				// sees the page's choice.
				boolean abandon = obj.optInt("abandon", 0) == 1;
				if (abandon) {
					abandonRecord = true;
					try {
						voiceRecorder.stopRecording();
					} catch (Exception e) {
						callJs(getCallback("stopVoiceRecord"), null, 1);
					}
				} else {
					abandonRecord = false;
					try {
						voiceRecorder.stopRecording();
					} catch (Exception e) {
						callJs(getCallback("stopVoiceRecord"), null, 1);
					}
				}
				callJs(getCallback("stopVoiceRecord"), null, 0);
			}

			@Override
			public void onError() {
				callJs(getCallback("stopVoiceRecord"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void openWeixin(final String params) {
		handleJsCall(parseJson(params), "openWeixin", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("openWeixin"), null, hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					// Starts the Weixin launcher activity by explicit component in a new task. If
					// the app is missing, startActivity throws and the page gets 1.
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					startActivity(intent);
					callJs(getCallback("openWeixin"), null, 0);
				} catch (Exception e) {
					callJs(getCallback("openWeixin"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("openWeixin"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void openSysWeb(final String params) {
		handleJsCall(parseJson(params), "openSysWeb", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("openSysWeb"), null, hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					JSONObject jsonObject = getParamsObject(params);
					// An empty url opens nothing but still replies 0.
					String url = jsonObject.optString("url");
					if (StringUtils.isNotEmpty(url)) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
					callJs(getCallback("openSysWeb"), null, 0);
				} catch (Exception e) {
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("openSysWeb"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void gotoUriAction(final String aUri) {
		// the bare uri carries no key: the page's host alone is checked
		handleJsCall(new JSONObject(), "gotoUriAction", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onExecute() {
				try {
					Intent intent = new Intent();
					Uri uri = Uri.parse(URLDecoder.decode(aUri, "utf-8"));
					intent.setData(uri);
					startActivity(intent);
				} catch (Exception e) {
				}
			}

			@Override
			public void onError() {

			}
		});
	}

	@JavascriptInterface
	public void thirdBound(final String arg) {
		final JSONObject params = parseJson(arg);
		handleJsCall(params, "thirdBound", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("thirdBound"), null, hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					// The app account must be bound before a third-party account can be attached.
					if (!MyApplication.getInstance().isAccountBound()) {
						callJs(getCallback("thirdBound"), null, 1);
						return;
					}
					SnsAccountInfo user = MyApplication.getInstance()
							.getCurrentUser();
					ArrayList<SnsEntity> entities = user.getSnsEntities();
					// 已经绑定，检查是否强制绑定
					JSONObject p = getParamsObject(arg);
					// "thirdOauth" selects weixin, sina or qq, and force=1 asks for a new
					// authorization even when a binding already exists. An empty value returns
					// without a reply.
					String authType = p.optString("thirdOauth");
					forceBind = p.optInt("force") == 1;
					if (!StringUtils.isNotEmpty(authType)) {
						return;
					}
					if (authType.equals("weixin")) {
						// With no TYPE_ALT binding, or with force set, a Weixin auth request is
						// sent. The code comes back through the "com.telvito.weixin" broadcast and
						// then loginWithWeixinCode. Otherwise the stored binding is reported at
						// once.
						if (findSnsEntity(SnsEntity.TYPE_ALT, entities) == null
								|| forceBind) {
							SendAuth.Req req = new SendAuth.Req();
							req.scope = "snsapi_userinfo";
							req.state = "bond";
							wxApi.sendReq(req);
						} else {
							notifyThirdBound(findSnsEntity(SnsEntity.TYPE_ALT,
									entities));
							return;
						}
					} else if (authType.equals("sina")) {
						if (findSnsEntity(SnsEntity.TYPE_PRIMARY, entities) == null
								|| forceBind) {
							// If the Weibo service already holds a session, its token and uid are
							// bound directly. Otherwise the authorize flow runs first and binds on
							// success.
							if (snsHelper.isLoggedIn()) {
								String token = snsHelper.getAccessToken();
								String uid = snsHelper.getUid();
								bindSnsAccount(SnsEntity.TYPE_PRIMARY, uid,
										token, false);
							} else {
								snsHelper.authorize(getActivity(),
										new SnsCallback<Response>() {
											@Override
											public void onPreExecute() {
											}

											@Override
											public void onSuccess(Response res) {
												String token = snsHelper
														.getAccessToken();
												String uid = snsHelper.getUid();
												bindSnsAccount(
														SnsEntity.TYPE_PRIMARY,
														uid, token, false);
											}

											@Override
											public void onError(SnsException e) {
												callJs(getCallback("thirdBound"), null, 1);
											}

											@Override
											public void onCancel() {
												callJs(getCallback("thirdBound"), null, 1);
											}
										});
							}
						} else {
							notifyThirdBound(findSnsEntity(
									SnsEntity.TYPE_PRIMARY, entities));
							return;
						}
					} else if (authType.equals("qq")) {
						if (findSnsEntity(SnsEntity.TYPE_OTHER, entities) == null
								|| forceBind) {
							// The QQ login result arrives in qqListener, either directly or
							// through onActivityResult.
							if (!tencent.isSessionValid()) {
								tencent.login(getActivity(), "get_user_info", qqListener);
							}
						} else {
							notifyThirdBound(findSnsEntity(
									SnsEntity.TYPE_OTHER, entities));
							return;
						}
					}
				} catch (Exception e) {
					callJs(getCallback("thirdBound"), null, 1);
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("thirdBound"), null, 1);
			}
		});
	}

	@JavascriptInterface
	public void payView(final String params) {
		final JSONObject param = parseJson(params);
		handleJsCall(param, "payView", new JsCallback() {

			@Override
			public void onPre() {

			}

			@Override
			public void onRejected(boolean hasPermission) {
				callJs(getCallback("payView"), null, hasPermission ? 3 : 2);
			}

			@Override
			public void onExecute() {
				try {
					JSONObject obj = getParamsObject(params);
					// orderId is stored so the later "com.telvito.payview" broadcast can report
					// it. The page therefore gets two payView replies: 0 when the pay screen
					// opens, then the payment outcome.
					orderId = obj.optString("orderId");
					String price = obj.optString("totalFee");
					String goodsName = obj.optString("goodsName");
					obj.optString("goodsImg");

					Intent i = new Intent(getActivity(), StorePayActivity.class);
					i.putExtra("orderId", orderId);
					i.putExtra("name", goodsName);
					i.putExtra("price", price);
					startActivity(i);
					callJs(getCallback("payView"), null, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError() {
				callJs(getCallback("payView"), null, 1);
			}
		});

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These clients must exist before thirdBound or onActivityResult uses them.
		wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		snsHelper = SnsServiceFactory.getService(getActivity(), 0);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telvito.login");
		filter.addAction("com.telvito.shareresult");
		filter.addAction("com.telvito.payview");
		filter.addAction("com.telvito.weixin");
		// On Android 13 and later, the receiver is registered as not exported, so broadcasts from
		// other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(actionReceiver, filter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Share, QQ and Weibo handlers see every result first. Then the request code selects the
		// local branch: 0 is city, 2 is camera, 3 is gallery, 4 is a crop returning a bitmap, and
		// 5 is a crop written to imagePath.
		super.onActivityResult(requestCode, resultCode, data);
		if (shareHelper != null) {
			shareHelper.handleActivityResult(requestCode, resultCode, data);
			shareHelper.handleShareResult(requestCode, resultCode, data);
		}
		if (tencent != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		}
		if (snsHelper != null) {
			snsHelper.handleActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				final CityEntity city = (CityEntity) data
						.getSerializableExtra("city");
				JSONObject obj = new JSONObject();
				try {
					obj.put("cityName", city.getName());
					obj.put("cityId", city.getCode());
					callJs(getCallback("chooseCity"), obj, 0);
				} catch (Exception e) {
				}
			} else {
				callJs(getCallback("chooseCity"), null, 1);
			}
		}
		if (requestCode == 2) {
			// Without editing, the camera file is decoded and handed to BitmapSaveTask, whatever
			// the result code. The return skips the crop path.
			if (!editImage) {
				try {
					new BitmapSaveTask().execute(BitmapFactory
							.decodeFile(imagePath));
				} catch (Exception e) {
					callJs(getCallback("chooseImage"), null, 1);
				}
				return;
			}
			if (resultCode == Activity.RESULT_OK && StringUtils.isNotEmpty(imagePath)) {
				// The file path is wrapped as a FileProvider content URI so the crop app can read
				// it. Cropping with returnData true comes back as request code 4.
				Uri uri = FileProvider.getUriForFile(requireActivity(),
						"com.telvito.birthdayplus.fileprovider", new File(imagePath));
				cropImage(uri, true);
			} else {
				callJs(getCallback("chooseImage"), null, 1);
			}
		}
		if (requestCode == 3) {
			if (!editImage) {
				try {
					// The picked image is decoded straight from its content URI. The finally block
					// closes the stream whether or not decoding succeeds.
					InputStream in = getActivity().getContentResolver()
							.openInputStream(data.getData());
					try {
						new BitmapSaveTask().execute(BitmapFactory.decodeStream(in));
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					callJs(getCallback("chooseImage"), null, 1);
				}
				return;
			}
			if (data == null) {
				callJs(getCallback("chooseImage"), null, 1);
			} else {
				Uri selectedImageUri = data.getData();
				cropImage(selectedImageUri, true);
				return;
			}
		}
		if (requestCode == 4) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The crop activity returns the cropped bitmap in the "data" extra.
					Bitmap mBitmap = (Bitmap) bundle.getParcelable("data");
					new BitmapSaveTask().execute(mBitmap);
				} else {
					callJs(getCallback("chooseImage"), null, 1);
				}
			} else {
				callJs(getCallback("chooseImage"), null, 1);
			}
		} else if (requestCode == 5) {
			if (StringUtils.isNotEmpty(imagePath)) {
				File destFile = new File(imagePath);
				if (!destFile.exists()) {
					callJs(getCallback("chooseImage"), null, 1);
				}
				new BitmapSaveTask().execute(BitmapFactory.decodeFile(imagePath));
			} else {
				callJs(getCallback("chooseImage"), null, 1);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering the receiver and clearing handlers stop broadcasts and queued messages
		// from reaching a destroyed fragment. Any exception here is swallowed.
		try {
			getActivity().unregisterReceiver(actionReceiver);
			removeHandlerCallbacks();
			releaseWebView();
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends {"method":"onResume"} to the page's onLifeCycle callback with status 0 each time
		// the fragment resumes.
		JSONObject obj = new JSONObject();
		try {
			obj.put("errCode", 0);
			JSONObject ret = new JSONObject();
			ret.put("method", "onResume");
			obj.put("ret", ret);
			callJs(getCallback("onLifeCycle"), ret, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知绑定了第三方账户
	 */
	final void notifyThirdBound(SnsEntity entity) {
		// Under org.json on Android, putting a null value removes the key. A getter that returns
		// null therefore leaves its field out of the reply.
		JSONObject obj = new JSONObject();
		try {
			obj.put("nickName", entity.getNickName());
			obj.put("avatar", entity.getAvatar());
			obj.put("unionId", entity.getUnionId());
			obj.put("token", entity.getToken());
			callJs(getCallback("thirdBound"), obj, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first entity of the requested type, or null for a null list, an empty list or no
	 * match.
	 */
	private SnsEntity findSnsEntity(int type, ArrayList<SnsEntity> entities) {
		if (entities == null || entities.size() == 0) {
			return null;
		}
		for (SnsEntity entity : entities) {
			if (entity.getType() == type) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * A second JavaScript interface object. Only the first non-empty description is kept, and
	 * later calls are ignored while the field holds a value.
	 */
	public class DescriptionBridge {
		DescriptionBridge(Context context) {
		}

		@JavascriptInterface
		public void getDescription(String description) {
			if (StringUtils.isEmpty(BaseJSFragment.this.description)) {
				BaseJSFragment.this.description = description;
			}
		}
	}

	public void loginWithWeixinCode(String code) {
		if (loginInProgress) {
			return;
		}
		loginInProgress = true;
		// The access token and openid are read from the response headers. A missing response or an
		// empty header gives status 1, and a success binds the account as TYPE_ALT.
		BirthdayApi.getWeixinAccessToken(code,
				new ApiCallback<BaseResp>() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onException(BirthdayPlusException e) {
						callJs("thirdBound", null, -1);
						loginInProgress = false;
					}

					@Override
					public void onComplete(int statusCode, BaseResp resp) {
						loginInProgress = false;
						if (resp == null) {
							callJs(getCallback("thirdBound"), null, 1);
							return;
						}
						String at = resp.getHeader("access_token");
						String opId = resp.getHeader("openid");
						if (StringUtils.isEmpty(at) || StringUtils.isEmpty(opId)) {
							callJs(getCallback("thirdBound"), null, 1);
							return;
						}
						bindSnsAccount(SnsEntity.TYPE_ALT, opId, at, false);
					}
				});
	}

	public void bindSnsAccount(int type, String openId, String token, boolean force) {
		// Each call gets a new SnsBindCallback holding the same arguments, so a 409 conflict can
		// retry with force set to true.
		BirthdayApi.bindSns(type, openId, token, force,
				new SnsBindCallback(this, type, openId, token));
	}

	/**
	 * Result of bindSnsAccount for the page: the binding is saved on the account, then the page
	 * hears of it through thirdBound (Weixin first fetches the nickname); 409 offers a forced retry.
	 */
	static class SnsBindCallback implements ApiCallback<BaseResp> {
		/**
		 * The class is static, so this explicit reference is its only way back to the fragment,
		 * used for retries and replies.
		 */
		final BaseJSFragment fragment;
		final int type;
		final String openId;
		final String token;

		SnsBindCallback(BaseJSFragment fragment, int type, String openId, String token) {
			this.fragment = fragment;
			this.type = type;
			this.openId = openId;
			this.token = token;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onComplete(int status, BaseResp resp) {
			// Adds the binding to the current account and saves it before telling the page, so the
			// next thirdBound call finds it through findSnsEntity.
			SnsEntity entity = new SnsEntity();
			entity.setType(type);
			entity.setUrl(openId + "");
			entity.setNickname(token);
			entity.setOpenId(openId);
			entity.setToken(token);
			SnsAccountInfo account = MyApplication.getInstance().getCurrentUser();
			if (account != null) {
				account.addSnsEntity(entity);
				AppPrefs.saveUserInfo(fragment.getActivity(), account);
			}
			// Weixin bindings first fetch the profile, and fetchWeixinInfo replies to the page.
			// Other types reply at once with this entity.
			if (type == SnsEntity.TYPE_ALT) {
				fragment.fetchWeixinInfo(openId, token);
			} else {
				fragment.notifyThirdBound(entity);
			}
		}

		@Override
		public void onException(BirthdayPlusException e) {
			// A 409 with an attached activity shows a confirm dialog. "修改" retries with force
			// true, and cancelling sends no reply. Any other error replies -1.
			if (e.getCode() == 409 && fragment.getActivity() != null) {
				com.telvito.birthdayplus.utils.DialogUtils2.showConfirmDialog(fragment.getActivity(), "",
						e.getMessage(), "修改", new com.telvito.birthdayplus.utils.AlertDialogs.ButtonClickListener() {
							@Override
							public void onClick(int item) {
								fragment.bindSnsAccount(type, openId, token, true);
							}
						}, "取消", null);
				return;
			}
			fragment.callJs(fragment.getCallback("thirdBound"), null, -1);
		}
	}

	public void fetchWeixinInfo(final String openId, final String accessToken) {
		BirthdayApi.getWeixinInfo(openId, accessToken, new ApiCallback<WeixinInfo>() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onComplete(int statusCode, WeixinInfo info) {
				// The nickname and avatar are saved to preferences and sent to the page together
				// with the unionId.
				String nickName = info.getNickName();
				String avatar = info.getAvatar();
				AppPrefs.saveWeixinProfile(getActivity(), nickName, avatar);
				SnsEntity entity = new SnsEntity();
				entity.setNickName(nickName);
				entity.setAvatar(avatar);
				entity.setToken(accessToken);
				entity.setOpenId(openId);
				entity.setUnionId(info.getUnionId());
				notifyThirdBound(entity);
			}

			@Override
			public void onException(BirthdayPlusException e) {
				// On failure the page still gets a successful thirdBound reply, but only token and
				// openId are set.
				showToast("获取微信呢称失败");
				SnsEntity entity = new SnsEntity();
				entity.setToken(accessToken);
				entity.setOpenId(openId);
				notifyThirdBound(entity);
			}
		});
	}

	public void handleShareRequest(String arg) {
		// A new ShareUtil per request means results from an earlier share are no longer routed in
		// onActivityResult.
		shareHelper = new ShareUtil();
		shareHelper.setShareListener(shareCallback);
		try {
			JSONObject params = getParamsObject(arg);
			ShareEntity entity = new ShareEntity();
			entity.setPicUrl(params.optString("pic_url"));
			entity.setText(params.optString("text"));
			entity.setThumbUrl(params.optString("thumb_url"));
			entity.setTitle(params.optString("title"));
			entity.setUrl(params.optString("url"));
			entity.setType(params.optString("type"));
			entity.setEvent(params.optString("event"));
			entity.setOiEvent(params.optString("oiEvent"));
			entity.setMiniProgramPath(params.optString("miniProgramPath"));
			entity.setMiniProgramUserName(params.optString("miniProgramUserName"));
			entity.setQrCode(params.optString("qrCode"));
			entity.setQrCodeBgUrl(params.optString("qrCodeBg_url"));
			entity.setQrCodeUrl(params.optString("qrCode_url"));
			fillShareDefaults(entity);
			// contains() matches any type string that includes "weixin_timeline". For example,
			// "weixin,weixin_timeline" with a QR background URL takes the image-composition path.
			if (entity.getType().contains("weixin_timeline")
					&& !TextUtils.isEmpty(entity.getQrCodeBgUrl())) {
				if (!TextUtils.isEmpty(entity.getThumbUrl())) {
					downloadThumbnail(entity);
				} else {
					downloadQrCode(entity);
				}
				return;
			}
			// When neither a picture nor a thumbnail URL is given, the share is dispatched at once
			// with text only.
			if (!StringUtils.isNotEmpty(entity.getPicUrl())
					&& !StringUtils.isNotEmpty(entity.getThumbUrl())) {
				// 不需要下载就分享
				dispatchShare(entity);
				return;
			}
			// When both URLs are set, both downloads start. The thumbnail callback dispatches only
			// when there is no picture URL, so the picture download is what dispatches.
			if (StringUtils.isNotEmpty(entity.getThumbUrl())) {
				downloadThumbnail(entity);
			}
			if (StringUtils.isNotEmpty(entity.getPicUrl())) {
				downloadShareImage(entity);
			}
		} catch (Exception e) {
			showToast("分享参数不对");
			e.printStackTrace();
		}
	}

	public void fillShareDefaults(ShareEntity share) {
		// The description is set from the text before the text gets its own default. For example,
		// an empty text gives the description "来自生日管家的分享" and the text "来自生日管家的分享。".
		if (StringUtils.isEmpty(share.getTitle())) {
			share.setTitle("生日管家");
		}
		if (StringUtils.isEmpty(share.getText())) {
			share.setDescription("来自生日管家的分享");
		} else {
			share.setDescription(share.getText());
		}
		if (StringUtils.isEmpty(share.getText())) {
			share.setText("来自生日管家的分享。");
		}
	}

	public void downloadShareImage(final ShareEntity share) {
		String url = share.getPicUrl();
		// The file name is the URL's hashCode, which can be negative (for example "-123.jpg"). The
		// same URL always maps to the same file.
		FileDownloadTask downloadImage = new FileDownloadTask(url,
				shareDir, url.hashCode() + ".jpg",
				new DownloadListener() {

					@Override
					public void onPreExecute() {
						if (getActivity() != null && !getActivity().isFinishing()) {
							showLoading("请稍候...");
						}
					}

					@Override
					public void onProgressUpdate(long currentSize, long totalSize) {

					}

					@Override
					public void onLoadingFailed(BirthdayPlusException e) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							dismissLoading();
						}
						// Failure, cancel and completion all go on to dispatchShare. Only
						// completion with an existing file sets the image path.
						dispatchShare(share);
					}

					@Override
					public void onComplete(File saveFile) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							dismissLoading();
						}
						if (saveFile.exists()) {
							share.setImagePath(saveFile.getAbsolutePath());
						}
						// 在调用分享
						dispatchShare(share);
					}

					@Override
					public void onCancelled() {
						if (getActivity() != null && !getActivity().isFinishing()) {
							dismissLoading();
							BaseJSFragment.this.showToast("已经取消");
						}
						dispatchShare(share);
					}
				});
		downloadImage.execute();
	}

	public void downloadQrCode(final ShareEntity share) {
		// Does nothing when there is no background URL. The downloaded file is handed to
		// ShareDownloadCallback with this share.
		if (StringUtils.isNotEmpty(share.getQrCodeBgUrl())) {
			FileDownloadTask fdt = new FileDownloadTask(
					share.getQrCodeBgUrl(), shareDir,
					"q" + share.getQrCodeBgUrl().hashCode() + ".png",
					new ShareDownloadCallback(BaseJSFragment.this, share));
			fdt.execute();
		}
	}

	final void composeShareImage(final ShareEntity share,
								 final File srcScreenshot, final Bitmap footer) {
		try {
			Bitmap srcBitmap = BitmapFactory.decodeStream(new FileInputStream(
					srcScreenshot));
			// 缩放底部
			float scaleW = (float) srcBitmap.getWidth() / footer.getWidth();
			Bitmap destFooter = BitmapFileUtils.scaleBitmap(footer, scaleW);
			int width = srcBitmap.getWidth();
			// The canvas is as tall as the screenshot plus the scaled footer. The footer fills the
			// rows from 0 to its height and the screenshot is drawn below it.
			int height = srcBitmap.getHeight() + destFooter.getHeight();
			Bitmap result = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Rect footerRect = new Rect(0, 0, destFooter.getWidth(),
					destFooter.getHeight());
			canvas.drawBitmap(destFooter, footerRect, footerRect, null);
			Rect srcRect = new Rect(0, 0, srcBitmap.getWidth(),
					srcBitmap.getHeight());
			Rect destRect = new Rect(0, destFooter.getHeight(), width, height);
			canvas.drawBitmap(srcBitmap, srcRect, destRect, null);
			// 在screenshot上画上二维码
			if (!TextUtils.isEmpty(share.getQrCode())) {
				// 分享二维码
				Bitmap qrCodebitmap = CodeUtils.createImage(share.getQrCode(), 220,
						220, null);
				// A 220 by 220 QR code goes 30 pixels from the right edge, centred on the
				// screenshot's height. For example, a 1000-pixel-tall screenshot gives centreY
				// 390, so the code sits at footer height plus 390.
				int centreY = (srcBitmap.getHeight() - 220) / 2;
				Rect qrCodeSrc = new Rect(0, 0, qrCodebitmap.getWidth(),
						qrCodebitmap.getHeight());
				int dx = width - 250;
				int dw = width - 30;
				Rect qrCodeDst = new Rect(dx, destFooter.getHeight()
						+ centreY, dw, destFooter.getHeight() + centreY + 220);
				canvas.drawBitmap(qrCodebitmap, qrCodeSrc, qrCodeDst, null);
				saveShareImage(share, result);
				return;
			}
			// QR text takes priority over a QR image URL. With neither, the composed image is
			// saved as it is.
			if (TextUtils.isEmpty(share.getQrCodeUrl())) {
				saveShareImage(share, result);
				return;
			}
			drawQrCodeFromUrl(share, destFooter, srcBitmap, result, canvas);
		} catch (Exception e) {
		}
	}

	public void drawQrCodeFromUrl(final ShareEntity share, final Bitmap footer,
								  final Bitmap srcBitmap, final Bitmap result, final Canvas canvas) {
		new FileDownloadTask(
				share.getQrCodeUrl(),
				shareDir,
				"q" + share.getQrCodeUrl().hashCode() + ".png",
				new DownloadListener() {

					@Override
					public void onPreExecute() {
						showLoading("请稍候...");
					}

					@Override
					public void onProgressUpdate(long currentSize,
												 long totalSize) {
					}

					@Override
					public void onLoadingFailed(BirthdayPlusException e) {
						dismissLoading();
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						saveShareImage(share, result);
					}

					@Override
					public void onComplete(File saveFile) {
						dismissLoading();
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						try {
							Bitmap qrcode = BitmapFactory
									.decodeStream(new FileInputStream(
											saveFile));
							int w = qrcode.getWidth();
							int h = qrcode.getHeight();
							// The downloaded QR image is scaled to 220 by 220. For example, a 440
							// by 440 file gets a scale of 0.5 on each axis.
							float scaleWidth = 220.0f / w;
							float scaleHeight = 220.0f / h;
							Matrix matrix = new Matrix();
							matrix.postScale(scaleWidth, scaleHeight);
							qrcode = Bitmap.createBitmap(qrcode, 0, 0, w,
									h, matrix, true);
							int centreY = (srcBitmap.getHeight() - 220) / 2;
							Rect qrCodeSrc = new Rect(0, 0,
									qrcode.getWidth(), qrcode.getHeight());
							Rect qrCodeDst = new Rect(
									srcBitmap.getWidth() - 250,
									footer.getHeight() + centreY,
									srcBitmap.getWidth() - 30,
									footer.getHeight() + centreY + 220);
							// The target rectangle matches the one composeShareImage uses for QR
							// text. A decode failure is swallowed and the image is still saved
							// without the code.
							canvas.drawBitmap(qrcode, qrCodeSrc, qrCodeDst,
									null);
						} catch (Exception e) {
						}
						saveShareImage(share, result);
					}

					@Override
					public void onCancelled() {
						dismissLoading();
						BaseJSFragment.this.showToast("已经取消");
						// Cancelling still saves and shares the composed image, unless the
						// activity is closing.
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						saveShareImage(share, result);
					}
				}).execute();
	}

	private void removeHandlerCallbacks() {
		try {
			// getDeclaredFields only lists fields declared by the runtime class itself, not
			// inherited ones. Only Handler fields bound to the main looper have their pending
			// callbacks and messages removed.
			Field[] fs = getClass().getDeclaredFields();
			if (fs == null || fs.length <= 0)
				return;
			for (Field f : fs) {
				f.setAccessible(true);
				if (Handler.class.isAssignableFrom(f.getType())) {
					Handler handler = (Handler) f.get(this);
					if (handler != null
							&& handler.getLooper() == Looper.getMainLooper()) {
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
	 * 先从父控件中移除 WebView，再销毁。
	 */
	private void releaseWebView() {
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			// The WebView is detached from its parent and emptied before destroy, and the field is
			// set to null so later code sees no view.
			webView.removeAllViews();
			webView.destroy();
		}
		webView = null;
		System.gc();
	}

	public void cropImage(Uri uri, boolean returnData) {
		HashMap<String, Float> options = BirthdayUtils.readImageScale(
				MyApplication.getInstance(), "com.telvito.birthdayplus.fileprovider".equals(uri.getAuthority()) ? imagePath : uri.getPath());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		// aspectY comes from the image's "scale" value, and the outputs are floats cast to int.
		// For example, an outputX of 640.0f becomes 640.
		intent.putExtra("aspectY", options.get("scale"));
		intent.putExtra("outputX", (int) (float) options.get("outputX"));
		intent.putExtra("outputY", (int) (float) options.get("outputY"));
		intent.putExtra("return-data", returnData);
		// Without returnData, the crop result is written to imagePath and comes back as request
		// code 5. With returnData, it returns as a bitmap extra under code 4.
		if (!returnData) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(intent, returnData ? 4 : 5);
	}

	public void pickImageFromGallery() {
		Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, null);
		choosePictureIntent.setDataAndType(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		choosePictureIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		try {
			startActivityForResult(choosePictureIntent, 3);
		} catch (ActivityNotFoundException e) {
			showToast("没有找到相册相关可用程序");
			callJs(getCallback("chooseImage"), null, 1);
		}

	}

	public void takePhoto() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// imagePath first names the directory, so destFile is built before the name is appended.
		// Names use second precision, so two photos in the same second share one file.
		imagePath = MyApplication.getInstance().getFilesDir().getPath()
				+ "/365Shengri/images";
		String title = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		title = title + ".jpg";
		File destDir = new File(imagePath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		File destFile = new File(imagePath, title);
		imagePath = imagePath + "/" + title;
		Uri imageUri = FileProvider.getUriForFile(
				requireActivity(),
				"com.telvito.birthdayplus.fileprovider",
				destFile);
		// The camera writes the full-size image to the FileProvider URI, and the result returns as
		// request code 2.
		takePictureIntent
				.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		takePictureIntent.putExtra("android.intent.extra.videoQuality", 1);
		startActivityForResult(takePictureIntent, 2);
	}

	class ContactsLoadTask extends
			AsyncTask<Void, Void, ArrayList<Person>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Person> doInBackground(Void... params) {
			ContactsHelper contactsHelper = new ContactsHelper();
			// Runs off the main thread. onPostExecute builds the reply on the main thread.
			return contactsHelper.loadContacts(getActivity().getContentResolver());
		}

		@Override
		protected void onPostExecute(ArrayList<Person> result) {
			super.onPostExecute(result);
			// No contacts, or a null list, gives status 2.
			if (result == null || result.size() == 0) {
				callJs(getCallback("requireContacts"), null, 2);
				return;
			}
			JSONArray persons = new JSONArray();
			try {
				for (Person p : result) {
					JSONObject person = new JSONObject();
					person.put("name", p.getName());
					ArrayList<String> phones = p.getPhones();
					// A person with no phones gets no "phone" key. The reply has the form
					// {"data":[{"name":...,"phone":[...]}]}.
					if (phones != null && phones.size() != 0) {
						JSONArray strs = new JSONArray();
						for (String item : phones) {
							strs.put(item);
						}
						person.put("phone", strs);
					}
					persons.put(person);
				}
				JSONObject intent = new JSONObject();
				intent.put("data", persons);
				callJs(getCallback("requireContacts"), intent, 0);
			} catch (Exception e) {
			}
		}
	}

	class BitmapSaveTask extends AsyncTask<Bitmap, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator shown here is dismissed by uploadImage's callbacks, not by
			// onPostExecute.
			showLoading("");
		}

		@Override
		protected String doInBackground(Bitmap... params) {
			saveBitmapAndUpload(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	public void saveBitmapAndUpload(Bitmap bitmap) {
		// A null bitmap means decoding failed, so the page gets 1.
		if (bitmap == null) {
			callJs(getCallback("chooseImage"), null, 1);
			return;
		}
		String storeDir = MyApplication.getInstance().getFilesDir().getPath()
				+ "/365Shengri/images";
		File destDir = new File(storeDir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		name = name + ".png";
		String desPath = storeDir + "/" + name;
		try {
			// 压缩图片
			int maxWidth = 640;
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			float scaleW = (float) maxWidth / w;
			float scaleH = (float) maxWidth / h;
			// The larger ratio is used, so the shorter side becomes 640. A 1280x960 image gets
			// scale 0.667 and becomes about 853x640. A 320x240 image gets scale 2.667 and is
			// enlarged to the same size.
			float scale = scaleW > scaleH ? scaleW : scaleH;
			bitmap = BitmapFileUtils.scaleBitmap(bitmap, scale);
			BitmapFileUtils.writeBitmapToFile(bitmap, desPath);
			uploadImage(desPath);
		} catch (IOException e) {
			e.printStackTrace();
			callJs(getCallback("chooseImage"), null, 1);
		}
	}

	public void uploadImage(String path) {
		QiniuUploader.uploadImage(getActivity(), path, new ApiCallback<QiniuUploadResp>() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onComplete(int statusCode, QiniuUploadResp resp) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				dismissLoading();
				// The page gets status 0 only with a non-empty URL, sent as {"images":[url]}.
				if (resp == null || StringUtils.isEmpty(resp.getUrl())) {
					callJs(getCallback("chooseImage"), null, 1);
					return;
				}
				try {
					JSONObject obj = new JSONObject();
					JSONArray images = new JSONArray();
					images.put(resp.getUrl());
					obj.put("images", images);
					callJs(getCallback("chooseImage"), obj, 0);
				} catch (Exception e) {
				}
			}

			@Override
			public void onException(BirthdayPlusException e) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				callJs(getCallback("chooseImage"), null, 1);
				dismissLoading();
			}
		});

	}

	public void reportShareResult(boolean result, String platform) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", platform);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The page always gets status 0 with just the platform name. Success or failure appears
		// only in the analytics map, as "0" or "1".
		callJs(getCallback("doShare"), obj, 0);
		if (StringUtils.isNotEmpty(umengEventId)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(platform, result ? "0" : "1");
			BirthdayUtils.logUmengEventMap(MyApplication.getInstance()
					.getApplicationContext(), umengEventId, map);
		}
	}

	public String platformName(int channel) {
		String psName = "other";
		// Maps ShareUtil channel numbers to names. For example, 2 gives "qq", and any unlisted
		// channel gives "other".
		switch (channel) {
			case 10:
				psName = "qzone";
				break;
			case 2:
				psName = "qq";
				break;
			case 3:
				psName = "renren";
				break;
			case 4:
				psName = "weibo";
				break;
		}
		return psName;
	}

	public void dispatchShare(ShareEntity shareEntity) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// 需要用户选择分享渠道
		int[] channels = shareHelper.getChannels(shareEntity
				.getType());
		if (channels == null || channels.length == 0) {
			// 允许任意渠道
			shareHelper.showShareDialog(getActivity(), shareEntity,
					new int[] {}, null);
			return;
		}
		if (channels.length != 1) {
			shareHelper.showChannelChooser(getActivity(), "分享",
					shareEntity,
					channels, new int[] {}, null);
			return;
		}
		if (!StringUtils.isNotEmpty(shareEntity.getType())) {
			return;
		}
		if (shareEntity.getType().equals("qzone")) {
			// 分享到qzone
			shareByIntent(shareEntity);
			return;
		}
		if (shareEntity.getType().equals("weixin")) {
			shareHelper.shareToWeixin(shareEntity, getActivity(), true);
			return;
		}
		if (shareEntity.getType().equals("weixin_timeline")) {
			shareHelper.shareToWeixin(shareEntity, getActivity(), false);
			return;
		}
		if (shareEntity.getType().equals("weibo")) {
			shareHelper.shareToWeibo(shareEntity, getActivity());
			return;
		}
		if (shareEntity.getType().equals("txweibo")) {
			shareByIntent(shareEntity);
			return;
		}
		if (shareEntity.getType().equals("renren")) {
			shareHelper.shareToRenren(shareEntity, getActivity());
			return;
		}
		if (shareEntity.getType().equals("qq")) {
			shareHelper.shareToQQ(shareEntity, getActivity());
			return;
		}
		if (shareEntity.getType().equals("sms")) {
			shareBySms(shareEntity);
			return;
		}
	}

	public void shareBySms(ShareEntity shareEntity) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", shareEntity.getText());
		// Text alone goes through SENDTO with an smsto: URI. With an existing image file, the
		// Intent becomes ACTION_SEND with a PNG stream and read permission for the URI.
		if (shareEntity.getImageFile() != null && shareEntity.getImageFile().exists()) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			Uri imageUri = FileProvider.getUriForFile(
					getActivity(),
					"com.telvito.birthdayplus.fileprovider",
					shareEntity.getImageFile());
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			intent.setAction(Intent.ACTION_SEND);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setType("image/png");
		}
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	public void shareByIntent(ShareEntity shareEntity) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// With an image path, the file is shared through the FileProvider.
		if (StringUtils.isNotEmpty(shareEntity.getImagePath())) {
			shareIntent.setType("image/plain");
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			Uri imageUri = FileProvider.getUriForFile(
					getActivity(),
					"com.telvito.birthdayplus.fileprovider",
					new File(shareEntity.getImagePath()));
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		} else {
			shareIntent.setType("text/plain");
		}
		// The share URL for "other" is appended directly after the text, with no separator.
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareEntity.getText()
				+ shareEntity.getShareUrl("other"));
		startActivity(shareIntent);
	}

	private void saveShareImage(ShareEntity share, Bitmap destBitmap) {
		String savedDir = MyApplication.getInstance().getFilesDir()
				.getPath()
				+ "/365Shengri/share";
		File destDirFile = new File(savedDir);
		if (!destDirFile.exists()) {
			destDirFile.mkdirs();
		}
		// The image is saved under a millisecond timestamp name, so repeated shares do not
		// overwrite each other.
		String filename = System.currentTimeMillis() + ".png";
		File savedFile = new File(savedDir, filename);
		try {
			savedFile.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(savedFile));
			destBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
		}
		// The path is set even if writing failed. The bitmap is recycled afterwards, so callers
		// must not use it again.
		share.setImagePath(savedDir
				+ File.separator + filename);
		destBitmap.recycle();
		dispatchShare(share);
	}

	public void downloadThumbnail(final ShareEntity share) {
		if (StringUtils.isNotEmpty(share.getThumbUrl())) {
			// 下载缩略图
			FileDownloadTask fdt = new FileDownloadTask(
					share.getThumbUrl(), shareDir,
					"t" + share.getThumbUrl().hashCode() + ".jpg", new DownloadListener() {

				@Override
				public void onPreExecute() {
				}

				@Override
				public void onProgressUpdate(long currentSize, long totalSize) {
				}

				@Override
				public void onLoadingFailed(BirthdayPlusException e) {
					if (StringUtils.isEmpty(share.getPicUrl())) {
						dispatchShare(share);
					}
				}

				@Override
				public void onComplete(File saveFile) {
					// On success, the thumbnail URL is replaced by the local file path, which the
					// share code then uses.
					if (saveFile.exists()) {
						share.setThumbUrl(saveFile
								.getAbsolutePath());
					}
					// 下载缩略图成功，如果需要二维码，继续下载
					if (share.getType().contains("weixin_timeline")
							&& !TextUtils.isEmpty(share.getQrCodeBgUrl())) {
						downloadQrCode(share);
					} else if (StringUtils.isEmpty(share.getPicUrl())) {
						dispatchShare(share);
					}
				}

				@Override
				public void onCancelled() {

				}
			});
			fdt.execute();
			return;
		}
	}
}

/*
 * Shows the signed-in user's account screen and drives its actions: phone, email and password
 * rows, plus bind and unbind controls for Weibo, WeChat and QQ, certification and logout. onResume
 * redraws every row from the application's current user through refreshBindingViews. When the
 * device is online, refreshLogin then fetches the profile once and loadPasswordStatus decides the
 * password row. Each bind flow gets an id and token from its SDK: the Weibo SSO result, the QQ
 * login listener, or the WeChat code broadcast exchanged for a token. All three end in bindSns,
 * whose SnsBindCallback records the entry and calls onResume; unbinding runs confirmUnbind, then
 * unbindSns, then onResume. The userInfo field is shared by all of these: refreshBindingViews
 * replaces it, and the callbacks change it in place and persist it.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.sns.SnsService;
import com.telvito.birthdayplus.sns.SnsServiceFactory;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import app.forum.SnsAccountInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class AccountManagerActivity extends BaseActivity {
    TextView weiboText, qqText, wechatText, weiboButton, qqButton, wechatButton;
    LinearLayout passwordLayout, payPasswordLayout;
    Button logoutButton;
    TextView phoneNumberText, phoneBindText, emailText;
    @BindView(R.id.delete)
    LinearLayout delete;
    @BindView(R.id.ll_delete_record)
    LinearLayout llDeleteRecord;
    IWXAPI wxApi;
    Tencent tencent;
    /**
     * Set only after a fetchUserInfo reply arrives while the activity is not finishing. While it
     * is true, refreshLogin sends no request, so later onResume calls only redraw from locally
     * stored data.
     */
    boolean profileLoaded = false;
    /**
     * The same key goes to onPageStart in onResume and to onPageEnd in onPause, so each analytics
     * page span opens and closes under one name.
     */
    String pageName = "AccountManagerActivity";
    private WbShareHandler shareHandler;
    /**
     * Both handlers are created anew on each Weibo bind click. onActivityResult forwards to
     * ssoHandler only once it exists, so results arriving before the first click skip it.
     */
    private SsoHandler ssoHandler;
    /**
     * Assigned only in updatePasswordState. Until that runs it is null, which is why
     * showChangePasswordLabel checks it before setting the text.
     */
    private TextView passwordLabel;
    /**
     * Receives the WeChat auth code on action "com.telvito.weixin". It is registered in onCreate
     * and unregistered in onDestroy. A null intent is ignored, but a missing "code" extra is
     * passed on as null.
     */
    private final BroadcastReceiver codeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String code = intent.getStringExtra("code");
            onWeixinCode(code);
        }
    };
    /**
     * Replaced by refreshBindingViews with MyApplication's current user. unbindSns,
     * fetchWeixinInfo and SnsBindCallback change this object in place and save it with
     * AppUtils2.saveUserInfo. updatePasswordState reads it, so refreshBindingViews must have run
     * before it.
     */
    SnsAccountInfo userInfo;
    /**
     * True only after the server reports password status 1. The password row's click reads it to
     * choose between NewChangePasswordActivity and ChangePasswordActivity.
     */
    boolean passwordSet = false;
    /**
     * 社交相关
     */
    private SnsService snsHelper = null;
    /**
     * Used both by tencent.login in the QQ row and by Tencent.onActivityResultData in
     * onActivityResult. On completion it reads access_token and openid from the JSON result and
     * binds them as TYPE_OTHER without forcing; a cancel does nothing.
     */
    IUiListener qqListener = new IUiListener() {

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object obj) {
            showToast("success");
            JSONObject jobj = (JSONObject) obj;
            // A null result stops here, after the success toast has already been shown.
            if (jobj == null) {
                return;
            }
            String token = jobj.optString("access_token");
            String openid = jobj.optString("openid");
            if (StringUtils.isEmpty(token + openid)) {
                showToast("请重试...");
                return;
            }

            bindSns(SnsEntity.TYPE_OTHER, openid, token, false);

        }

        @Override
        public void onError(UiError arg0) {
            showToast(arg0.errorDetail + arg0.errorCode);
        }
    };

    /**
     * Called from refreshLogin once the profile is saved. A "status" header of 1 switches the row
     * to the change-password label. An empty header, any other number, or a request failure falls
     * back to updatePasswordState; for example, "0" shows the set-password state.
     */
    private void loadPasswordStatus() {
        BirthdayApi.getUserStatus("password", new ApiCallback<BaseResp>() {

            @Override
            public void onComplete(int statusCode, BaseResp object) {
                String statusText = object.getHeader("status");

                if (StringUtils.isEmpty(statusText)) {
                    updatePasswordState();
                    return;
                }
                int passwordStatus = Integer.valueOf(statusText);
                if (passwordStatus == 1) {
                    showChangePasswordLabel();
                } else {
                    updatePasswordState();
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                updatePasswordState();
            }

            @Override
            public void onPreExecute() {
            }

        });
    }

    /**
     * When the user is not logged in, a toast is shown and no request is sent. Otherwise loading
     * is shown in onPreExecute and hidden in both outcomes, before the finishing check, so it is
     * dismissed even when the reply is ignored.
     */
    private void requestCertifyState() {
        if (!isLoggedIn()) {
            showToast("请先登录");
            return;
        }
        BirthdayApi.certifyAccount(new ApiCallback<BaseResp>() {

            @Override
            public void onComplete(int statusCode, BaseResp object) {
                hideLoading();
                if (isFinishing()) {
                    return;
                }
                if (object == null) {
                    return;
                }
                String certify_state = object.getHeader("certify_state");
                // "0" opens UserCertifyActivity and "1" only tells the user certification is done.
                // Any other value, including a missing header, leaves the screen unchanged.
                if ("0".equals(certify_state)) {
                    Intent intent = new Intent();
                    intent.setClass(AccountManagerActivity.this, UserCertifyActivity.class);
                    startActivity(intent);
                } else if ("1".equals(certify_state)) {
                    showToast("已完成认证");
                }
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                hideLoading();

            }

            @Override
            public void onPreExecute() {
                showLoading();
            }

        });
    }

    /**
     * Runs in order: removeVersion, then start GuideForNew, then LoginSuccessHandler.logoutAndFinish.
     */
    private void logoutAndRestart() {

        AppUtils2.removeVersion(this);
        Intent intent = new Intent();
        intent.setClass(this, GuideForNew.class);
        startActivity(intent);
        LoginSuccessHandler.logoutAndFinish(this);

    }

    /**
     * Called by SnsBindCallback after a successful WeChat (TYPE_ALT) bind, with the token and
     * unionId used for it. It fills in only the name and avatar the local Person lacks, so
     * existing values are kept.
     */
    final void fetchWeixinInfo(String access_token, final String unionId) {

        BirthdayApi.getWeixinUserInfo(access_token, unionId, new ApiCallback<WeixinInfo>() {

            @Override
            public void onComplete(int statusCode, WeixinInfo object) {
                Person person = MyApplication.getInstance().getPerson();
                if (StringUtils.isEmpty(person.getName())) {
                    person.setName(object.getNickname());
                }
                if (StringUtils.isEmpty(person.getRawAvatar())) {
                    person.setAvatar(object.getAvatar());
                }
                // Copies the avatar into the stored WeChat entry and saves the user info only when
                // such an entry exists. The person is saved in every successful case.
                SnsEntity entity = findSnsEntity(SnsEntity.TYPE_ALT, userInfo.getSnsEntities());
                if (entity != null) {
                    entity.setContent(object.getAvatar());
                    AppUtils2.saveUserInfo(AccountManagerActivity.this, userInfo);
                }
                AppUtils2.saveUserPersonFull(MyApplication.getInstance().getApplicationContext(), person, true);

            }

            @Override
            public void onException(BirthdayPlusException exception) {
                showToast("获取微信呢称失败");
            }

            @Override
            public void onPreExecute() {
            }

        });
    }

    private void hideSecurityViews() {
        passwordLayout.setVisibility(View.GONE);
        payPasswordLayout.setVisibility(View.GONE);
    }

    /**
     * The common end point of the Weibo, WeChat and QQ bind flows and of RebindClickListener.
     * force is passed straight to the server call; it is true only when RebindClickListener
     * resends after a 409 conflict. The outcome is handled by SnsBindCallback.
     */
    public void bindSns(int type, final String id, final String token, boolean force) {
        BirthdayApi.bindSnsAccount(type, id, token, force, new SnsBindCallback(this, type, id, token));

    }

    private void onCertifyClick(View v) {
        requestCertifyState();
    }

    private void onServiceClick(View v) {
        AppConfig.openUrl(this, "https://link.example/pnFiK");
    }

    /**
     * Sends the profile request only while logged in and not yet loaded. A failure leaves
     * profileLoaded false, so the next onResume tries again. On success the session is saved, the
     * rows are redrawn, and only then is the password status loaded, because that path reads
     * userInfo.
     */
    public void refreshLogin() {
        if (isLoggedIn() && !profileLoaded) {
            BirthdayApi.fetchUserInfo(AppUtils2.getUid(getApplicationContext()), new ApiCallback<LoginResp>() {

                @Override
                public void onComplete(int statusCode, LoginResp result) {
                    if (result != null && !isFinishing()) {
                        profileLoaded = true;
                        AppUtils2.saveUserInfo(getApplicationContext(), result.getSession());
                        refreshBindingViews();
                        loadPasswordStatus();
                    }
                }

                @Override
                public void onException(BirthdayPlusException exception) {

                }

                @Override
                public void onPreExecute() {

                }

            });
        }
    }

    public void exitOrFinish() {
        // RESULT_OK is set only while MyApplication reports no bound account; otherwise the caller
        // gets the default result. Both the back key and the home button come through here.
        if (!MyApplication.getInstance().isAccountBound()) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void showChangePasswordLabel() {
        passwordSet = true;
        if (passwordLabel != null) {
            passwordLabel.setText("修改密码");
        }
        passwordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Logout happens only when the user confirms the dialog; logoutAndRestart then clears the
     * stored version, opens GuideForNew and finishes.
     */
    public void confirmLogout() {
        DialogUtils.showConfirmDialog(AccountManagerActivity.this, "",
                "确认要退出登录吗? 退出登录后将不能备份生日到云端。",
                new AlertDialogs.ButtonClickListener() {

                    @Override
                    public void onClick(int which) {
                        logoutAndRestart();
                    }
                });
    }

    public String maskEmail(String nickname) {
        String[] comps = nickname.split("@");
        if (comps.length == 1) {
            return nickname;
        }
        String name = comps[0];
        String domain = comps[1];
        return name.substring(0, 1) + "**" + "@" + domain;
    }

    /**
     * Returns the first entry whose type matches. A null list, an empty list or no match gives
     * null, and later entries of the same type are ignored.
     */
    public SnsEntity findSnsEntity(int type, ArrayList<SnsEntity> entities) {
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
     * The unionId header is read under two spellings. The bind happens only when both the token
     * and the unionId are present; missing values end quietly, and a failed request shows a tip.
     */
    public void onWeixinCode(String code) {
        BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {

            @Override
            public void onComplete(int statusCode, BaseResp object) {
                if (object == null) {
                    return;
                }
                String token = object.getHeader("access_token");
                String unionId = object.getHeader("unionId");
                if (TextUtils.isEmpty(unionId)) {
                    unionId = object.getHeader("unionid");
                }
                if (StringUtils.isEmpty(token) || StringUtils.isEmpty(unionId)) {
                    return;
                }
                // WeChat bindings use the unionId as their id. SnsBindCallback later hands the
                // same unionId and token to fetchWeixinInfo.
                bindSns(SnsEntity.TYPE_ALT, unionId, token, false);
            }

            @Override
            public void onException(BirthdayPlusException arg0) {
                showToast("微信授权失败");
            }

            @Override
            public void onPreExecute() {
            }

        });
    }

    /**
     * Must run after ButterKnife.bind in onCreate, because delete and llDeleteRecord are injected
     * there. It wires only listeners that never change; the binding and password rows get their
     * listeners in refreshBindingViews on every resume.
     */
    public void initView() {
        payPasswordLayout = (LinearLayout) findViewById(R.id.pay_password_layout);
        payPasswordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(AccountManagerActivity.this, WebBrowserActivity.class);
                it.putExtra("url", "https://m.app-site.example/account/pay_password");
                it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(it);
            }
        });
        phoneNumberText = (TextView) findViewById(R.id.phone_number_text);
        phoneBindText = (TextView) findViewById(R.id.bind_phone_text);
        emailText = (TextView) findViewById(R.id.bind_email_text);

        weiboText = (TextView) findViewById(R.id.sina_weibo_text);
        weiboButton = (TextView) findViewById(R.id.sina_weibo_button);
        wechatText = (TextView) findViewById(R.id.wechat_text);
        wechatButton = (TextView) findViewById(R.id.wechat_button);
        qqText = (TextView) findViewById(R.id.qq_text);
        qqButton = (TextView) findViewById(R.id.qq_button);

        passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
        logoutButton = (Button) findViewById(R.id.logout_button);
        // Certification goes through requestCertifyState, which checks login first.
        findViewById(R.id.certify_layout).setOnClickListener((v) -> onCertifyClick(v));

        delete.setOnClickListener((v) -> onServiceClick(v));
        // The record dialog has two choices: one opens CleanRecordActivity to erase data, the
        // other opens the same service page as the delete row.
        llDeleteRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showTitledDialog(AccountManagerActivity.this, "", "如果您执行抹除数据,请使用抹除数据\n功能.此功能会帮您抹除所有相关记录.", "抹除数据", new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivity(new Intent(AccountManagerActivity.this, CleanRecordActivity.class));
                    }
                }, "注销账号", new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        AppConfig.openUrl(AccountManagerActivity.this, "https://link.example/pnFiK");
                    }
                });

            }
        });
    }

    public void updatePasswordState() {
        passwordSet = false;
        // The row is shown with the set-password label when the user is verified, or when the
        // nickname is non-empty and getAge() returns 1; otherwise it is hidden. passwordSet is
        // reset first, so a click opens ChangePasswordActivity.
        if (userInfo.isVerified() || (!TextUtils.isEmpty(userInfo.getNickname()) && userInfo.getAge() == 1)) {
            passwordLabel = (TextView) findViewById(R.id.password_text);
            passwordLayout.setVisibility(View.VISIBLE);
            passwordLabel.setText("设置密码");
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A successful reply removes every local entry of that type, saves the user info, and clears
     * the matching SDK session. onResume then redraws the row as unbound. A failure shows the
     * server message in a dialog that offers to open phone binding (RegisterByPhoneActivity with
     * type 1).
     */
    public void unbindSns(final int snsType, String snsId) {

        BirthdayApi.disconnectSns(snsType, snsId, new ApiCallback<BaseResp>() {

            @Override
            public void onComplete(int statusCode, BaseResp object) {
                hideLoading();
                userInfo.removeSnsEntitiesByType(snsType);
                AppUtils2.saveUserInfo(getApplicationContext(), userInfo);
                // Only the Weibo (TYPE_PRIMARY) unbind logs out snsHelper and clears the app cache
                // directory, all cookies and the WebView databases.
                if (snsHelper != null && snsType == SnsEntity.TYPE_PRIMARY) {
                    snsHelper.logout();
                    // WebView清理
                    File dir = getApplicationContext().getCacheDir();
                    if (dir != null && dir.exists() && dir.isDirectory()) {
                        for (File item : dir.listFiles()) {
                            item.delete();
                        }
                        dir.delete();
                    }
                    CookieSyncManager.createInstance(getApplicationContext());
                    CookieManager.getInstance().removeAllCookie();
                    getApplicationContext().deleteDatabase("webview.db");
                    getApplicationContext().deleteDatabase("webviewCache.db");
                    getApplicationContext().deleteDatabase("webviewCookiesChromium..db");

                }
                // A QQ unbind also logs out the Tencent session, so the next bind click sees an
                // invalid session and starts a login.
                if (snsType == SnsEntity.TYPE_OTHER && tencent != null) {
                    tencent.logout(getApplicationContext());
                }
                // Calling onResume directly re-runs refreshBindingViews, and refreshLogin when
                // online, so the row flips back to its bind state.
                onResume();

            }

            @Override
            public void onException(BirthdayPlusException arg0) {
                hideLoading();
                DialogUtils.showTitledDialog(AccountManagerActivity.this, "", arg0.getMessage(),
                        "去绑定手机号",
                        new AlertDialogs.ButtonClickListener() {

                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent();
                                intent.setClass(AccountManagerActivity.this,
                                        RegisterByPhoneActivity.class);
                                intent.putExtra("type", 1);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                startActivity(intent);
                            }
                        }, "取消", null);
            }

            @Override
            public void onPreExecute() {
                showLoadingMessage("请稍候...");

            }
        });

    }

    /**
     * Rebuilds every row from MyApplication's current user and replaces userInfo with it, so local
     * changes must be saved before this runs. Each social row becomes either a bind button wired
     * to that provider's SDK or an unbind button carrying the stored entry's url as its id.
     * Listeners are reassigned on every call, so each click reflects the latest redraw.
     */
    public void refreshBindingViews() {
        userInfo = MyApplication.getInstance().getCurrentUser();
        // 绑定手机号
        phoneNumberText.setText("" + userInfo.getPlatformId());
        // A verified user sees the email value with a change label and is sent to
        // NewPhoneRegistActivity with type 3. Anyone else sees a bind label and is sent to
        // RegisterByPhoneActivity with type 1.
        phoneBindText.setText(Html.fromHtml(userInfo.isVerified() ? userInfo.getEmail() + "   修改绑定" : "绑定手机号"));
        phoneBindText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userInfo.isVerified()) {
                    Intent intent = new Intent();
                    intent.setClass(AccountManagerActivity.this, NewPhoneRegistActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(AccountManagerActivity.this,
                        RegisterByPhoneActivity.class);
                intent.putExtra("type", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });

        // 绑定邮箱

        if (TextUtils.isEmpty(userInfo.getNickname())) {
            // An empty nickname opens VerifyEmailActivity with type 0. Otherwise the masked
            // nickname is shown, and the click uses type 1 when getAge() is 1 and type 2 in every
            // other case.
            emailText.setText("去绑定邮箱");
            emailText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(AccountManagerActivity.this,
                            VerifyEmailActivity.class);
                    intent.putExtra("type", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                }
            });
        } else if (userInfo.getAge() == 1) {
            emailText.setText(maskEmail(userInfo.getNickname()) + "   更改绑定");
            emailText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(AccountManagerActivity.this,
                            VerifyEmailActivity.class);
                    intent.putExtra("type", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                }
            });
        } else {
            emailText.setText(maskEmail(userInfo.getNickname()) + "   去验证");
            emailText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(AccountManagerActivity.this,
                            VerifyEmailActivity.class);
                    intent.putExtra("type", 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                }
            });
        }

        // 3个社交帐号
        ArrayList<SnsEntity> entities = userInfo.getSnsEntities();

        /**
         * 微博
         */
        SnsEntity weiboEntity = findSnsEntity(SnsEntity.TYPE_PRIMARY, entities);
        // Weibo maps to TYPE_PRIMARY. Without an entry the row binds through SSO authorization,
        // and the resulting uid and token go to bindSns.
        if (weiboEntity == null) {
            weiboText.setText("新浪微博");
            weiboButton.setText("绑定");
            weiboButton.setTextColor(getResources().getColor(R.color.primary));
            weiboButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 创建微博 SDK 接口实例
                    WbSdk.install(AccountManagerActivity.this, new AuthInfo(AccountManagerActivity.this,
                            "YOUR_WEIBO_APP_KEY", "http://vendor.example", "all"));
                    //获取授权Token
                    Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(AccountManagerActivity.this);
                    // 创建微博实例
                    ssoHandler = new SsoHandler(AccountManagerActivity.this);

                    shareHandler = new WbShareHandler(AccountManagerActivity.this);
                    // registerApp runs only when a stored token is still valid; authorization
                    // starts either way.
                    if (accessToken.isSessionValid()) {
                        shareHandler.registerApp();
                    }
                    // 登录 通过SSO授权登录
                    ssoHandler.authorize(new WbAuthListener() {

                        @Override
                        public void onFailure(WbConnectErrorMessage arg0) {
                            showToast(arg0.getErrorCode() + ":" + arg0.getErrorMessage());
                        }

                        // The authorization result reaches this listener through
                        // ssoHandler.authorizeCallBack, which onActivityResult calls.
                        @Override
                        public void onSuccess(Oauth2AccessToken accessToken) {
                            // 绑定到当前帐号
                            bindSns(SnsEntity.TYPE_PRIMARY, accessToken.getUid(), accessToken.getToken(), false);

                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });
        } else {
            // The entry's title is added in parentheses only when it is non-empty.
            if (StringUtils.isEmpty(weiboEntity.getTitle())) {
                weiboText.setText("新浪微博");
            } else {
                weiboText.setText("新浪微博（" + weiboEntity.getTitle() + "）");
            }
            weiboButton.setText("解除绑定");
            weiboButton.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
            // The stored url is the id that unbinding sends; SnsBindCallback stores the bound id
            // there.
            weiboButton.setOnClickListener(new UnbindClickListener(
                    SnsEntity.TYPE_PRIMARY, weiboEntity.getUrl()));

        }

        /**
         * 微信
         */
        SnsEntity wechatEntity = findSnsEntity(SnsEntity.TYPE_ALT, entities);
        // WeChat maps to TYPE_ALT; the row switches between the auth request and an unbind button.
        if (wechatEntity == null) {
            wechatButton.setText("绑定");
            wechatText.setText("微信");
            wechatButton.setTextColor(getResources().getColor(R.color.primary));
            wechatButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The resulting code does not come back through onActivityResult. It arrives
                    // as the "com.telvito.weixin" broadcast handled by codeReceiver.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "bond";
                    wxApi.sendReq(req);

                }
            });

        } else {
            if (StringUtils.isEmpty(wechatEntity.getTitle())) {
                wechatText.setText("微信");
            } else {
                wechatText.setText("微信（" + wechatEntity.getTitle() + "）");
            }

            wechatButton.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
            wechatButton.setText("解除绑定");
            wechatButton.setOnClickListener(new UnbindClickListener(
                    SnsEntity.TYPE_ALT, wechatEntity.getUrl()));
        }
        /**
         * qq
         */
        SnsEntity qqEntity = findSnsEntity(SnsEntity.TYPE_OTHER, entities);
        // QQ maps to TYPE_OTHER.
        if (qqEntity == null) {
            qqText.setText("QQ");
            qqButton.setText("绑定");
            qqButton.setTextColor(getResources().getColor(R.color.primary));
            qqButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When a QQ session is already valid, the click does nothing and no bind is
                    // attempted.
                    if (!tencent.isSessionValid()) {
                        tencent.login(AccountManagerActivity.this, "get_user_info", qqListener);
                    }

                }
            });
        } else {
            if (StringUtils.isEmpty(qqEntity.getTitle())) {
                qqText.setText("QQ");
            } else {
                qqText.setText("QQ" + "（" + qqEntity.getTitle() + "）");
            }

            qqButton.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
            qqButton.setText("解除绑定");
            qqButton.setOnClickListener(new UnbindClickListener(
                    SnsEntity.TYPE_OTHER, qqEntity.getUrl()));
        }

        // 密码
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set password opens NewChangePasswordActivity and logs an analytics event.
                // Otherwise ChangePasswordActivity starts for result with request code 1 and
                // passwordStatus false.
                if (passwordSet) {
                    AppConfig.trackEvent(AccountManagerActivity.this, "password_modify", "click");
                    Intent it = new Intent(AccountManagerActivity.this, NewChangePasswordActivity.class);
                    startActivity(it);
                    return;
                }
                Intent it = new Intent();
                it.setClass(AccountManagerActivity.this, ChangePasswordActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("passwordStatus", passwordSet);
                startActivityForResult(it, 1);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });

    }

    /**
     * Passes every result to the QQ, snsHelper and Weibo handlers, each only if it has been
     * created. Request code 0 with RESULT_OK logs out and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, qqListener);
        }
        if (snsHelper != null) {
            snsHelper.onActivityResult(requestCode, resultCode, intent);
        }
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
        if (requestCode == 0 && resultCode == RESULT_OK) {
            LoginSuccessHandler.logoutAndFinish(this);
        }
    }

    @Override
    public void onBackPressed() {
        // exitOrFinish sets the result and finishes before the default back handling runs.
        exitOrFinish();
        super.onBackPressed();
    }

    /**
     * The theme must be set before super.onCreate to apply to this window, and ButterKnife.bind
     * must come before initView. The receiver is registered here and removed in onDestroy, so the
     * WeChat code can arrive at any time while the activity exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        setTitleText("我的帐号");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        snsHelper = SnsServiceFactory.getService(this, 0);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        // From API 33 the receiver is registered as not exported, so outside apps cannot deliver
        // the code broadcast; older versions accept no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(codeReceiver, new IntentFilter("com.telvito.weixin"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(codeReceiver, new IntentFilter("com.telvito.weixin"));
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(codeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitOrFinish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);

    }

    @Override
    protected void onResume() {
        // refreshBindingViews runs first so userInfo is set before refreshLogin leads to
        // loadPasswordStatus and updatePasswordState. When offline, both password rows are hidden
        // and no request is sent.
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        refreshBindingViews();
        if (!BirthdayApi.isNetworkConnected(getApplicationContext())) {
            hideSecurityViews();
            return;
        }
        refreshLogin();
    }

    /**
     * 解绑定
     */
    public void confirmUnbind(final int snsType, final String snsId) {
        StringBuilder sb = new StringBuilder();
        sb.append("是否解除绑定");
        if (snsType == SnsEntity.TYPE_OTHER) {
            sb.append("QQ");
        } else if (snsType == SnsEntity.TYPE_SECONDARY) {
            sb.append("人人");
        } else if (snsType == SnsEntity.TYPE_PRIMARY) {
            sb.append("新浪微博");
        } else if (snsType == SnsEntity.TYPE_ALT) {
            sb.append("微信");
        }
        sb.append("帐号");
        DialogUtils.showTitledDialog(AccountManagerActivity.this, "", sb.toString(), "解除绑定", new AlertDialogs.ButtonClickListener() {

            @Override
            public void onClick(int which) {

                unbindSns(snsType, snsId);

            }
        }, "取消", null);
    }

    /**
     * Holds the type and the stored id captured at redraw time, so each row's click confirms the
     * unbinding of the entry it was built for.
     */
    class UnbindClickListener implements View.OnClickListener {
        int snsType;
        String snsId;

        UnbindClickListener(int snsType, String snsId) {
            this.snsType = snsType;
            this.snsId = snsId;
        }

        @Override
        public void onClick(View v) {
            confirmUnbind(snsType, snsId);
        }

    }
}

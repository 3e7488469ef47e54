/*
 * Onboarding screen that shows two guide pages on an endless cross-fade and keeps every login path
 * closed until the user ticks the agreement checkbox. Ticking records consent, starts the app SDKs
 * and pre-fetches a one-click phone token, and the result of that pre-fetch decides how the
 * phone-login text behaves. From here the user can log in with WeChat, Weibo, a one-click phone
 * token or a phone login screen, or skip straight to MainFrameActivity. Fields such as
 * agreedPolicy, loginHelper, ssoHandler and dialog carry state between the click handlers, the
 * login callbacks and the lifecycle methods.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.talnedor.framework.utils.StatusBarUtil;
import com.geetest.onelogin.OneLoginHelper;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.adapter.ViewPagerAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LoginResp;
import com.telvito.birthdayplus.onelogin.LoginBottomDialog;
import com.telvito.birthdayplus.onelogin.LoginBottomDialogApp;
import com.telvito.birthdayplus.onelogin.OneLoginConfig;
import com.telvito.birthdayplus.onelogin.OneLoginManager;
import com.telvito.birthdayplus.onelogin.LoginCallback;
import com.telvito.birthdayplus.utils.ActivityManager;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.LoginHelper;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.PushManager;
import com.telvito.birthdayplus.view.CustomViewPager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import statistics.StatFacade;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Entry activity for new users; an outside component can close it with the kill broadcast handled
 * by receiver.
 */
public class GuideForNew extends AppCompatActivity {
    /**
     * WeChat API handle, created and registered in onCreate; authorizeWeixin sends its auth
     * request through it.
     */
    IWXAPI wxApi;
    /**
     * Views inflated in onCreate, one per guide page, and handed to the ViewPager adapter.
     */
    private ArrayList<View> pageViews;
    private TextView phoneLoginText;
    /**
     * Starts false on every creation and is changed only by the checkbox click handler; each login
     * entry point checks it before doing anything.
     */
    private boolean agreedPolicy;
    /**
     * Page backgrounds; its two entries cap the page loop in onCreate at two pages.
     */
    private int[] icons = new int[]{
            R.drawable.guide_bg1,
            R.drawable.guide_bg2,
    };
    /**
     * Only the first two titles are shown, because onCreate inflates two pages.
     */
    private String[] titles = new String[]{
            "服务升级",
            "心语问答",
            "生日祝福",
            ""
    };
    /**
     * Indexed in parallel with titles, so only the first two entries are shown.
     */
    private String[] descs = new String[]{
            "从记录到关心",
            "快速提问，三分钟语音回复",
            "友谊与爱，不可辜负",
            ""
    };
    private CustomViewPager viewPager;
    /**
     * Loading dialog, built lazily by showLoadingDialog and dismissed in onResume together with
     * the rotation on loadingImage.
     */
    private Dialog dialog;
    private ImageView loadingImage;
    private TextView agreementText;
    private TextView privacyText;
    private ImageView checkBox;
    /**
     * Null until the checkbox is first ticked, so every use of it sits behind the agreement gate.
     */
    private OneLoginManager loginHelper;
    private ImageView wechatImg, phoneImg;
    /**
     * Created lazily by authorizeWeibo and then reused, so onActivityResult can hand the Weibo
     * result back to the same handler.
     */
    private SsoHandler ssoHandler;
    /**
     * Distinct page positions the user has selected, each added only once.
     */
    private ArrayList<Integer> openList = new ArrayList<>();
    private RelativeLayout showViewLy;
    /**
     * Bottom sheet opened by the phone icon; its callback starts Weibo authorization, and
     * updateLoginButton switches its message on or off.
     */
    private LoginBottomDialog loginBottomDialog = LoginBottomDialog.newInstance(this::authorizeWeibo);
    /**
     * Incremented after each fade-out; currentIndex % 2 picks the page, so 1 shows page 1, 2 shows
     * page 0, and so on.
     */
    private int currentIndex;

    /**
     * Finishes this screen whenever the "com.telvito.kill_guide" broadcast arrives. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception from finish is swallowed, so a broadcast that arrives late is
                // ignored quietly.
                GuideForNew.this.finish();
            } catch (Exception e) {

            }

        }
    };

    /**
     * Asks the server for the audit status and stores the result in MyApplication.liveConnected,
     * then posts it under "past_auditing" for any listeners.
     */
    private void getAuditStatus() {
        BirthdayApi.checkAuditStatus(new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                // A null response returns early, so liveConnected keeps its previous value and
                // nothing is posted.
                if (resp == null) {
                    return;
                }
                // liveConnected is true only when the status field is exactly "0"; any other
                // value, or a missing one, gives false.
                MyApplication.getInstance().liveConnected = "0".equals(resp.get("status"));
                EventTracker.postValue(Boolean.class, "past_auditing", MyApplication.getInstance().liveConnected);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // A failed request counts as not connected, and false is posted so listeners still
                // get a value.
                MyApplication.getInstance().liveConnected = false;
                EventTracker.postValue(Boolean.class, "past_auditing", false);
            }
        });

    }

    /**
     * Fetches the Weibo profile so the screen name can be saved as "nickname" in the "sina_auth"
     * preferences, then logs in through bindSinaAccount.
     */
    private void holdSina(final String token, final String uid) {
        BirthdayApi.getSinaUserInfo(token, uid, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                JSONObject json = resp.getJsonObject();
                SharedPreferences.Editor editor = getSharedPreferences("sina_auth", Context.MODE_PRIVATE).edit();
                editor.putString("nickname", json.optString("screen_name"));
                bindSinaAccount(token, uid);
                editor.commit();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // Login goes ahead even when the profile lookup fails; only the nickname is lost.
                bindSinaAccount(token, uid);
            }
        });
    }

    /**
     * Opens the user agreement in InitWebViewActivity; SINGLE_TOP reuses that activity if it is
     * already on top, and NO_USER_ACTION stops this screen from treating the switch as the user
     * leaving.
     */
    private void initProtect() {
        Intent intent = new Intent();
        intent.setClass(this, InitWebViewActivity.class);
        intent.putExtra("url", "https://m.guide-site.example/agreement.html");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Runs only the first time the box is ticked in the process: it records consent, starts the
     * SDKs, preloads the remote config and fetches the audit status.
     */
    private void init() {
        AppUtils.setPrivacyAgreed(true);
        MyApplication.getInstance().initSdks();
        BirthdayApi.preloadConfig();
        getAuditStatus();
    }


    private boolean isWeixinAvilible() {
        return WeChatShareHelper.getInstance(this).isWeChatInstalled();
    }


    /**
     * Placeholder listener on the phone-login text until consent starts the token pre-fetch;
     * updateLoginButton replaces it afterwards.
     */
    private void agreeClick(View e) {
        showToast("请阅读并同意用户协议和隐私政策");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide4);

        // Finishes every other tracked activity, so this guide is the only screen left in the
        // app's stack.
        ActivityManager.Companion.getInstance().finishAllExcept(GuideForNew.class);
        StatusBarUtil.INSTANCE.setDarkMode(this);
        StatusBarUtil.INSTANCE.setStatusBarColor2(this, ContextCompat.getColor(this, R.color.white), 0);

        logEvent("view");
        // The same app id is passed to both createWXAPI and registerApp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // If registering fails, the stack trace is printed and setup continues without the kill
        // receiver.
        try {
            IntentFilter filter = new IntentFilter("com.telvito.kill_guide");
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showViewLy = findViewById(R.id.show_view_ly);
        agreementText = findViewById(R.id.tv_agreement);
        privacyText = findViewById(R.id.tv_privacy);
        checkBox = findViewById(R.id.img_check);
        viewPager = findViewById(R.id.viewpager);
        wechatImg = findViewById(R.id.img_wechat);
        phoneImg = findViewById(R.id.img_phone);
        pageViews = new ArrayList<View>();
        phoneLoginText = findViewById(R.id.tv_phone_login);


        // Analytics events here and in onPause/onResume are sent only on API levels above 26.
        if (Build.VERSION.SDK_INT > 26) {
            BirthdayUtils.logUmengEvent(this, "GuideStart");
        }

        agreementText.setText(Html.fromHtml("同意<font color=red><u>用户协议</u></font>"));
        privacyText.setText(Html.fromHtml("和 <font color=red><u>隐私政策</u></font>"));
        showViewLy.setVisibility(View.VISIBLE);

        // The bound of 2 must not exceed icons.length (2), or icons[i] throws; titles and descs
        // have four entries, so they are not the limit.
        for (int i = 0; i < 2; i++) {
            View v = getLayoutInflater().inflate(R.layout.pager_item, null);
            TextView title = v.findViewById(R.id.tv_title);
            TextView desc = v.findViewById(R.id.tv_desc);
            ImageView img = v.findViewById(R.id.img);
            title.setText(titles[i]);
            desc.setText(descs[i]);
            img.setBackgroundResource(icons[i]);
            pageViews.add(v);
        }

        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each position is recorded once; swiping back to a page that was already seen adds
            // nothing.
            public void onPageSelected(int position) {
                if (!openList.contains(position)) {
                    openList.add(position);
                    new StringBuilder().append("onPageSelected: ").append(position + 1);
                }
            }
        });

        // agreedPolicy is still false at this point, so the unticked icon and the agreeClick
        // listener are what get set.
        if (agreedPolicy) {
            checkBox.setImageResource(R.drawable.business_login_icon_agree_nor);
        } else {
            checkBox.setImageResource(R.drawable.business_login_icon_nagree_nor);
            phoneLoginText.setOnClickListener(this::agreeClick);
        }

        // Ticking the box starts push and app initialisation once per process, guarded by
        // MyApplication.agreementInitialized, and one-click login once per screen. Unticking only swaps the icon; the stored
        // agreement flag stays set.
        checkBox.setOnClickListener(e -> {
            // Flips the flag first, so the branch below runs on the new state.
            agreedPolicy = !agreedPolicy;
            if (agreedPolicy) {
                AppUtils.setPrivacyAgreed(true);
                if (!MyApplication.agreementInitialized) {
                    PushManager.instance.init2(getApplicationContext());
                    initLoginHelper();

                    init();
                } else if (loginHelper == null) {
                    initLoginHelper();
                }
                MyApplication.agreementInitialized = true;
                checkBox.setImageResource(R.drawable.business_login_icon_agree_nor);
            } else {
                checkBox.setImageResource(R.drawable.business_login_icon_nagree_nor);
            }
        });
        agreementText.setOnClickListener(e -> initProtect());
        privacyText.setOnClickListener(e -> {
            Intent i = new Intent();
            i.setClass(this, InitWebViewActivity.class);
            // The privacy page opens in the same web view activity with the same flags as the
            // agreement page.
            i.putExtra("url", "https://short-link.example/pnaUi");
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(i);
        });
        OneLoginConfig.getInstance().setMode(2);

        TextView tryTv = findViewById(R.id.img_blank1);
        tryTv.setText(Html.fromHtml("<u>先去看看</u>"));
        // "Look around first" skips login: it opens the main screen and logs the choice under two
        // analytics events.
        tryTv.setOnClickListener(e -> {
            startMainFrame();
            logEvent("go");
            BirthdayUtils.logUmengEvent(this, "First_login_2");
        });
        wechatImg.setOnClickListener(e -> {
            if (!agreedPolicy) {
                showToast("请阅读并同意用户协议和隐私政策");
                return;
            }
            // The analytics events are logged only after the agreement check above has passed.
            logEvent("weixin");
            BirthdayUtils.logUmengEvent(this, "weixin_quicklogin");
            if (!agreedPolicy) {
                showToast("请阅读并同意用户协议和隐私政策");
                return;
            }
            authorizeWeixin();
        });
        // The phone icon toggles the bottom sheet; isAdded tells whether it is currently attached
        // to the fragment manager.
        phoneImg.setOnClickListener(e -> {
            if (!agreedPolicy) {
                showToast("请阅读并同意用户协议和隐私政策");
                return;
            }

            if (loginBottomDialog.isAdded()) {
                loginBottomDialog.dismiss();
            } else {
                loginBottomDialog.show(getSupportFragmentManager(), "LoginBottomDialog");
            }
        });
        startAlphaAnimation();
    }

    // Home and back keys are consumed on the guide screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // requestCode is not checked, so every activity result, including the one from
        // LoginActivity (request 1), is passed to the Weibo handler once it exists.
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The stats pause runs in every case, while the matching resume in onResume runs only once
        // privacy consent is stored.
        StatFacade.onPause(getApplicationContext());
        if (android.os.Build.VERSION.SDK_INT > 26) {
            MobclickAgent.onPause(this);
            MobclickAgent.onPageEnd(getLocalClassName());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkPrivacyAgreed()) {
            StatFacade.onResume(getApplicationContext());
            if (android.os.Build.VERSION.SDK_INT > 26) {
                MobclickAgent.onResume(this);
                MobclickAgent.onPageStart(getLocalClassName());
            }

        }
        // Returning from the WeChat app brings the activity back here, and that closes the loading
        // spinner shown by authorizeWeixin.
        BirthdayUtils.applyImmersiveMode(this);
        if (dialog != null && loadingImage != null) {
            dialog.dismiss();
            loadingImage.clearAnimation();
        }
    }

    // Endless fade-out / fade-in loop that flips between the two pages
    private void startAlphaAnimation() {
        // Each half of the loop lasts 2000 ms, so the page changes once every 4 s.
        Animation animation = new AlphaAnimation(1.0f, 0);
        animation.setDuration(2000);
        viewPager.setAnimation(animation);
        animation.startNow();
        final Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(2000);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                currentIndex++;
                // false jumps to the page without a slide, so the change happens while the pager
                // is fully transparent.
                viewPager.setCurrentItem(currentIndex % 2, false);
                viewPager.setAnimation(fadeInAnimation);
                fadeInAnimation.startNow();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Reattaching the fade-out closes the loop; the two listeners keep restarting each
                // other for as long as the view lives.
                viewPager.setAnimation(animation);
                animation.startNow();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });

    }

    /**
     * Callback given to OneLoginManager; it only writes log lines.
     */
    private LoginCallback authListener = new LoginCallback() {
        @Override
        public void onStart() {
            Log.i("=====s====", "======= error");
        }

        @Override
        public void onResponse(LoginResp resp) {
            Log.i("=====s====", "=======" + resp.toString());
        }
    };


    /**
     * initSdk must run before the manager is constructed. The back listener shows the custom login
     * sheet over the auth activity, and the pre-fetch result is then turned into the button state.
     */
    private void initLoginHelper() {
        OneLoginManager.initSdk(this);
        loginHelper = new OneLoginManager(this, authListener);
        loginHelper.setBackListener(activity -> showCustomLogin(activity));

        loginHelper.preFetchPhoneToken(false, new ApiCallback<JSONObject>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int code, JSONObject result) {
                // Success and failure both end in updateLoginButton, so the phone-login text
                // leaves the agreeClick placeholder either way.
                updateLoginButton();
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                updateLoginButton();
            }
        });
    }

    /**
     * Reached only through the back listener set in initLoginHelper, so loginHelper is non-null
     * here; it starts Weibo auth and then closes the one-click auth screen.
     */
    private void onCustomWeiboLogin() {
        authorizeWeibo();
        loginHelper.closeAuthActivity(0);
    }

    private void showCustomLogin(Activity activity) {
        try {
            // Any error while showing the sheet is caught and not rethrown, so the back action on
            // the auth screen simply does nothing.
            LoginBottomDialogApp.newInstance(() -> onCustomWeiboLogin()).showIfNotShowing(activity.getFragmentManager());
        } catch (Exception e) {
            new StringBuilder().append("customLoginErr:").append(e.getMessage());
        }
    }

    private void updateLoginButton() {
        // With a valid pre-fetched token the text offers one-click login and the bottom sheet
        // shows its message; otherwise it falls back to the phone login screen.
        if (OneLoginHelper.with().isPreGetTokenResultValidate()) {
            loginBottomDialog.setShowMsg(true);
            phoneLoginText.setText("手机号一键登录");
            phoneLoginText.setOnClickListener(e -> onOneKeyLoginClick(e));
        } else {
            loginBottomDialog.setShowMsg(false);
            phoneLoginText.setText("手机号登录");
            phoneLoginText.setOnClickListener(e -> onPhoneLoginClick(e));
        }
    }

    private void onOneKeyLoginClick(View e) {
        // Checked again on click because the box can be unticked after the pre-fetch has already
        // replaced the listener.
        if (!agreedPolicy) {
            showToast("请阅读并同意用户协议和隐私政策");
            return;
        }
        loginHelper.startLogin();
    }

    private void onPhoneLoginClick(View e) {
        if (!agreedPolicy) {
            showToast("请阅读并同意用户协议和隐私政策");
            return;
        }
        Intent toLogin = new Intent();
        toLogin.setClass(GuideForNew.this,
                LoginActivity.class);
        toLogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        toLogin.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        toLogin.putExtra("fromStart", true);
        toLogin.putExtra("fromLogin", true);
        // Opened with request code 1; the result reaches onActivityResult.
        startActivityForResult(toLogin, 1);
    }

    private void authorizeWeibo() {
        // With no network the user gets a toast and no handler is created.
        boolean isNetWorkAvailable = NetworkUtils.isConnected();
        if (!isNetWorkAvailable) {
            showToast("没有连接网络");
        } else {
            if (ssoHandler == null) {
                ssoHandler = new SsoHandler(this);
            }
            ssoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(final Oauth2AccessToken token) {
                    showToast("授权成功");
                    // The token, its expiry time and the uid are committed to "sina_auth" before
                    // holdSina uses them to log in.
                    SharedPreferences.Editor editor = getSharedPreferences("sina_auth", Context.MODE_PRIVATE).edit();
                    editor.putString("token", token.getToken());
                    editor.putLong("expiresTime", token.getExpiresTime());
                    editor.putString("uid", token.getUid());
                    editor.commit();

                    holdSina(token.getToken(), token.getUid());
                }

                @Override
                public void cancel() {
                    showToast("取消授权");
                }

                @Override
                public void onFailure(WbConnectErrorMessage wbMessage) {
                    showToast("授权失败:" + wbMessage.getErrorMessage());
                }
            });
        }
    }

    private void authorizeWeixin() {
        // The checks run in order: network first, then whether WeChat is installed; either failure
        // shows a toast and returns.
        boolean isNetWorkAvailable = BirthdayApi.isNetworkAvailable(this);
        if (!isNetWorkAvailable) {
            showToast("没有连接网络");
            return;
        } else if (!isWeixinAvilible()) {
            showToast("尚未安装微信");
            return;
        } else {

            // The update_data event and the saved version code are recorded before the auth
            // request is sent.
            EventTracker.postString("update_data", "update_data");
            AppUtils.saveVersionCode(getApplicationContext());

            BirthdayUtils.logUmengEvent(this, "weixin_auth");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "start";
            // If wxApi is null the method returns before the loading dialog, so no spinner is left
            // waiting for a callback.
            if (wxApi != null) {
                wxApi.sendReq(req);
            } else {
                return;
            }
            // The spinner stays up until onResume dismisses it when the user comes back from
            // WeChat.
            showLoadingDialog();
            BirthdayUtils.logUmengEvent(this, "weixin_login");
        }
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public void bindSinaAccount(String access_token, String uid) {
        LoginHelper helper = new LoginHelper(this);
        // Uses the ordinal of the sina value in the SNSTYPE enum as the login type, so reordering
        // that enum changes what is sent.
        helper.loginWithSns(BirthdayApi.SNSTYPE.sina.ordinal(), access_token, uid, true);
    }

    /**
     * After launching the main screen, it saves the version code and the message-clicked flag,
     * then finishes; the final event is posted after finish is called, since finish does not stop
     * the method.
     */
    public void startMainFrame() {
        Intent i = new Intent();
        i.setClass(this, MainFrameActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(i);
        AppUtils.saveVersionCode(getApplicationContext());
        AppUtils.setUserMsgClicked(getApplicationContext(), true);
        finish();
        EventTracker.postString("update_data", "update_data");
    }

    /**
     * Runs its body only while dialog is null, so the dialog is built and shown at most once per
     * activity instance.
     */
    public void showLoadingDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.loading_dialog);
            View v = getLayoutInflater().inflate(R.layout.loading_dialog,
                    null);
            loadingImage = v
                    .findViewById(R.id.loading_img);
            Animation an = AnimationUtils.loadAnimation(this, R.anim.progress_rotate);
            loadingImage.startAnimation(an);

            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            // Half dim behind a full-screen, centred window.
            params.dimAmount = (float) 0.5;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Every guide event goes under the single "First_Login" id, with the event name as its label.
     */
    public void logEvent(String event) {
        BirthdayUtils.logUmengEventWithLabel(GuideForNew.this, "First_Login", event);
    }
}

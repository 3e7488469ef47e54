/*
 * Hosts a web page in a WebView built at runtime and adds a native invite button that chains
 * server calls ending in a share screen. onCreate configures the view and registers two JavaScript
 * bridges. It also installs a client that keeps http links inside the view and hands other schemes
 * to the system, then loads the url extra. After a page finishes, the invite button appears if the
 * network is up. Tapping it checks login and gender, then requestShareConfig, requestPictureUrl
 * and createShare each start the next step from their success callback, ending in openShareGame.
 * currentUser is set in invite and read by createShare.
 */
package com.telvito.birthdayplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiError;
import com.telvito.birthdayplus.api.HomeApi;
import com.telvito.birthdayplus.api.MediaListResult;
import com.telvito.birthdayplus.api.MessageEvent;
import com.telvito.birthdayplus.entity.ImageItem;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareConfig;
import com.telvito.birthdayplus.entity.ShareDetail;
import com.telvito.birthdayplus.utils.StringUtil;
import com.telvito.birthdayplus.utils.UiUtil;
import com.telvito.birthdayplus.view.CustomWebView;
import app.device.DeviceInfo;

import java.util.ArrayList;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class  BaikeActivity extends BaseJSActivity {

    /**
     * Snapshot of the logged-in person taken in invite(); createShare reads its gender and name,
     * so it must be set before the share chain starts.
     */
    private Person currentUser;
    @BindView(R.id.homeBack)
    LinearLayout homeBack;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.invite)
    Button invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requesting no title has to happen before setContentView, otherwise the window rejects
        // the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_baike);
        // Binding fills the @BindView fields and wires the invite click, so it needs the layout
        // set first.
        ButterKnife.bind(this);

        // The WebView is created in code rather than in the layout, and is stretched to fill the
        // ll_content container.
        webView = new CustomWebView(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(param);
        ((ViewGroup) findViewById(R.id.ll_content)).addView(webView);

        webView.setDownloadListener(new DownloadHandler());

        // A fullScreenType extra that differs from the default is forwarded to the inherited
        // handler as a message with what 6, arg1 the type and arg2 0; the default value sends
        // nothing.
        int fullScreenType = getIntent().getIntExtra("fullScreenType",
                WebBrowserActivity.defaultFullScreenType);
        if (fullScreenType != WebBrowserActivity.defaultFullScreenType) {
            Message msg = handler.obtainMessage();
            msg.arg2 = 0;
            msg.arg1 = fullScreenType;
            msg.what = 6;
            handler.sendMessage(msg);
        }

        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        final CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setSupportZoom(true);
        settings.setSupportMultipleWindows(false);

        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache, even though
        // DOM storage and databases stay enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The user agent keeps the platform default and appends, after one space, a token of the
        // form BRA/<versionName> chn/<channel> UDID/<udid>, which served pages can read to
        // identify the app version, channel and device.
        StringBuffer buf = new StringBuffer();
        buf.append("BRA")
                .append("/" + DeviceInfo.getVersionName(this.getApplicationContext()))
                .append(" chn/"
                        + DeviceInfo.getChannel(this.getApplicationContext()))
                .append(" UDID/"
                        + DeviceInfo.getUdid(this.getApplicationContext()));
        settings.setUserAgentString(settings.getUserAgentString() + " "
                + buf.toString());

        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        // A private app directory named database holds the geolocation store; if setting the path
        // throws, the error is ignored and geolocation stays enabled.
        String dir = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();

        settings.setGeolocationEnabled(true);

        try {
            settings.setGeolocationDatabasePath(dir);
        } catch (Exception e) {
        }

        settings.setDomStorageEnabled(true);

        // Two bridges are exposed to page scripts: window.local backed by LocalJsInterface, and
        // window.oiwvjsbridge backed by this activity. onPageFinished calls one method on each.
        webView.addJavascriptInterface(new LocalJsInterface(this.getApplicationContext()), "local");
        webView.addJavascriptInterface(this, "oiwvjsbridge");

        webView.setWebChromeClient(new mWebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // Always returns true, so the WebView never navigates on its own. Any url starting
            // with http, including https, is loaded back into this view. Any other scheme is
            // offered to the system as ACTION_VIEW; an exception, such as no matching app, leaves
            // the page unchanged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")){
                    view.loadUrl(url);
                }else{
                    try {
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(url));
                        startActivity(it);
                    } catch (Exception e) {

                    }
                }

                return true;
            }

            // Delegates to showErrorLayout, which shows the offline layout only for code -2 and
            // hides it for other errors.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorLayout(errorCode);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // When the network is available, the offline layout is hidden and the invite button
            // shown, so the button appears only after a page load completes. Two script urls then
            // read the content of the first meta tag named description and of the first named
            // telvito-webview-title, and pass each to its bridge.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(isNetworkAvailable()){
                    findViewById(R.id.nowangLayout).setVisibility(View.GONE);
                    showInviteButton();
                }
                view.loadUrl("javascript:window.local.getDescription(document.getElementsByName(\"description\")[0].content)");
                view.loadUrl("javascript:window.oiwvjsbridge.setImageTitle(document.getElementsByName(\"telvito-webview-title\")[0].content)");
            }
        });

        // Loading starts only after all settings, bridges and clients are in place, so the first
        // page already uses them.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);

        findViewById(R.id.homeBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    /**
     * Drives the progress bar and the title from load progress, and answers geolocation prompts
     * with a dialog.
     */
    public class mWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // At 100 the bar is hidden. Any lower value shows it again if hidden and sets its
            // level, so a later navigation makes it reappear.
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
            } else {
                if (progress.getVisibility() == View.GONE) {
                    progress.setVisibility(View.VISIBLE);
                }
                progress.setProgress(newProgress);
            }

            // The title text changes only at 100 and only with a non-empty page title; an empty
            // title leaves the previous text.
            if (StringUtil.isNotEmpty(view.getTitle())) {
                if (newProgress == 100) {
                    titleTv.setText(view.getTitle());
                }

            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // A non-cancelable dialog shows the origin. OK grants geolocation and Cancel denies
            // it, both with retain false, so the choice is not kept and the prompt can return.
            new AlertDialog.Builder(BaikeActivity.this)
                    .setMessage(origin)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    }

    /**
     * Sends a logged-out user to LoginActivity with forLog true and finishes this page, so leaving
     * login does not come back here.
     */
    private void redirectToLogin() {
        showToast("请先登录后再使用");
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forLog", true);
        startActivity(intent);
        finish();
    }

    /**
     * Opens AddBirthActivity with type 2 for a user without a gender. Unlike the login redirect,
     * this page stays open underneath, and the enter and exit animations come from UiUtil.
     */
    private void redirectToCompleteGender() {
        showToast("请先完善自己的性别");
        Intent intent = new Intent();
        intent.setClass(this, AddBirthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(
                UiUtil.getEnterAnimation(getApplicationContext()),
                UiUtil.getExitAnimation(getApplicationContext()));
    }

    /**
     * Code -2 is WebViewClient.ERROR_HOST_LOOKUP, the only error that shows the offline layout.
     * The refresh listener reloads the current url when the network is available and the view
     * exists; it is replaced on each error, so only one listener is kept.
     */
    public void showErrorLayout(int errorCode) {
        findViewById(R.id.nowangLayout).setVisibility(errorCode == -2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable() && webView != null) {
                    webView.loadUrl(webView.getUrl());
                }
            }
        });
    }

    private void closePage() {
        this.finish();
    }

    private void showInviteButton() {
        invite.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: login is checked before reading the person, and either a null person or
     * gender -1 goes to the gender screen instead of sharing.
     */
    @OnClick(R.id.invite)
    public void invite() {
        if (!isLoggedIn()) {
            redirectToLogin();
            return;
        }

        currentUser = MyApplication.getInstance().getPerson();
        if (currentUser == null || currentUser.getGender() == -1) {
            redirectToCompleteGender();
            return;
        }
        requestShareConfig();
    }

    /**
     * Step one of the share chain. Without a cached ShareConfig, or with an empty id, it returns
     * silently before any loading dialog. Otherwise it fetches the share detail with the id and
     * "1" and passes its picture on.
     */
    private void requestShareConfig() {
        ShareConfig config = UiUtil.getShareConfig(ShareConfig.CACHE_KEY);
        if (config == null || TextUtils.isEmpty(config.getId()))
            return;
        HomeApi.getShareDetail(config.getId(), "1", new ApiCallback<ShareDetail>() {
            @Override
            public void onComplete(int code, ShareDetail result) {
                // Each callback in the chain dismisses the loading view first, then drops the
                // result if the activity is finishing, so no further request or screen starts
                // after the page closes.
                dismissLoading();
                if (isFinishing())
                    return;
                if (result != null) {
                    requestPictureUrl(result.getPicture());
                }
            }

            @Override
            public void onException(BirthdayPlusException error) {
                dismissLoading();
            }

            @Override
            public void onPreExecute() {
                showLoadingDialog("");
            }
        });
    }

    /**
     * Step two. An empty picture path stops the chain. The path is appended to a fixed base
     * address and sent as a one-item list. The url of the first returned ImageItem becomes the
     * picture for createShare, and an empty or missing list ends the chain.
     */
    private void requestPictureUrl(String picUrl) {
        if (TextUtils.isEmpty(picUrl))
            return;
        String pic = "http://miniapp-birthday/" + picUrl;
        final ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(pic);
        HomeApi.getMediaList(imgs, new ApiCallback<MediaListResult>() {
            @Override
            public void onComplete(int code, MediaListResult result) {
                dismissLoading();
                if (isFinishing())
                    return;
                if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                    String picId = ((ImageItem) result.getItems().get(0)).getUrl();
                    createShare(picId);
                }
            }

            @Override
            public void onException(BirthdayPlusException error) {
                dismissLoading();
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    /**
     * Step three: creates the share game with type 1 and the gender and name of the currentUser
     * set in invite, then opens the url value of the reply.
     */
    private void createShare(String pictureUrl) {
        HomeApi.createShareGame(1, currentUser.getGender(), currentUser.getName(), pictureUrl, new ApiCallback<MessageEvent>() {
            @Override
            public void onComplete(int code, MessageEvent result) {
                dismissLoading();
                if (isFinishing())
                    return;
                if (result != null) {
                    String url = result.getValue("url");
                    openShareGame(url);
                }
            }

            @Override
            public void onException(BirthdayPlusException error) {
                dismissLoading();
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    /**
     * An empty url starts nothing; otherwise ShareGameActivity receives it as the img extra.
     */
    private void openShareGame(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent();
            intent.setClass(BaikeActivity.this, ShareGameActivity.class);
            intent.putExtra("img", imageUrl);
            startActivity(intent);
        }
    }
}

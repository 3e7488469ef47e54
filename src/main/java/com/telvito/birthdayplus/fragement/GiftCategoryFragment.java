/*
 * Hosts a gift-category web page in a custom web view that is set up once the activity exists and
 * loaded on demand through loadIfNeeded. Links on the category page's own host stay in the view.
 * Every other link, and every download, goes to the system as a view intent. The progress handler
 * marks the page loaded at 100 percent, after which loadIfNeeded does nothing, and a host-lookup
 * failure shows a retry panel. After each page finishes, injected script sends the page's
 * description meta tag back through a script bridge, which keeps only the first non-empty value.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.CustomWebView;
import app.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 礼物分类网页
 */
public class GiftCategoryFragment extends BaseJSFragment {
    /**
     * Request code for the image picker; onActivityResult checks it before answering
     * filePathCallback.
     */
    private final int requestCode = 1;
    View rootView;
    /**
     * Pending callback from a page's file input; set when the picker opens and cleared once a
     * result, or null, has been delivered.
     */
    private ValueCallback<Uri> filePathCallback;
    private String description;
    private ProgressBar progressBar;
    /**
     * While this is false the bar starts hidden and the progress handler never shows it, though it
     * still receives progress values.
     */
    private boolean showProgress = false;
    /**
     * Latches true on the first 100 percent progress and is never reset here, so after one
     * complete load loadIfNeeded stops reloading.
     */
    private boolean pageLoaded = false;

    private final String categoryUrl = "https://m.giftshop.example/shop/gift_category";

    public static GiftCategoryFragment newInstance(String r) {
        GiftCategoryFragment fragment = new GiftCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("r", r);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.find_layout, null);
        webView = (CustomWebView) rootView.findViewById(R.id.webView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.setDownloadListener(new ExternalDownloadListener());
        WebSettings webSettings = webView.getSettings();
        StringBuffer sb = new StringBuffer();
        // Builds a suffix of the form "BRA/<version> chn/<channel> UDID/<id>", which is added
        // after a space to the web view's default user agent.
        sb.append("BRA/").append(DeviceInfo.getVersionName(MyApplication.getInstance().getApplicationContext())).append(" chn/" + DeviceInfo.getChannel(MyApplication.getInstance().getApplicationContext())).append(" UDID/" + DeviceInfo.getUdid(MyApplication.getInstance().getApplicationContext()));
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + sb.toString());
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // App-private directory used for geolocation data; a failure when setting it is ignored so
        // the rest of the setup still runs.
        String path = MyApplication.getInstance().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        try {
            webSettings.setGeolocationDatabasePath(path);
        } catch (Exception ignored) {
        }
        webSettings.setDomStorageEnabled(true);
        // Exposes two objects to page script: JsBridge under "local", which the page-finished
        // handler calls, and this fragment under "oiwvjsbridge".
        webView.addJavascriptInterface(new JsBridge(MyApplication.getInstance().getApplicationContext()), "local");
        webView.addJavascriptInterface(this, "oiwvjsbridge");
        mWebChromeClient chromeClient = new mWebChromeClient();
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link stays in the view only if it starts with "http" and its host matches the
                // category page's host, ignoring case. For example, another path on the same host
                // loads here, while a different host or a tel: link opens an outside activity. A
                // failure to start that activity, such as no matching app, is swallowed, and the
                // link still counts as handled.
                if (url.startsWith("http") && Uri.parse(categoryUrl).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleError(errorCode);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the no-network panel once a page finishes while the network is available.
                if (isNetworkAvailable() && rootView != null)
                    rootView.findViewById(R.id.nowangLayout).setVisibility(View.GONE);
                // Reads the content of the first element named "description" and passes it to
                // JsBridge.getDescription. On a page without such an element the script fails
                // inside the page and nothing is stored.
                view.loadUrl("javascript:window.local.getDescription(document.getElementsByName(\"description\")[0].content)");
            }
        });
    }

    public void handleError(int errorCode) {
        // Only a host-lookup failure shows the no-network panel; any other error code hides it.
        // The retry button checks connectivity again and reloads the current URL.
        rootView.findViewById(R.id.nowangLayout).setVisibility(errorCode == WebViewClient.ERROR_HOST_LOOKUP ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rootView.findViewById(R.id.nowangLayout).setVisibility(isNetworkAvailable() ? View.GONE : View.VISIBLE);
                if (isNetworkAvailable() && webView != null)
                    webView.loadUrl(webView.getUrl());
            }
        });
    }

    public void loadIfNeeded() {
        if (!pageLoaded) {
            webView.loadUrl(categoryUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("main_findFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_findFragment");
    }

    public class mWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 percent the bar hides and pageLoaded latches. Below that, the bar reappears
            // only if showProgress allows it, then takes the new value.
            if (newProgress == 100) {
                pageLoaded = true;
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE && showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }

        }

        /**
         * All three overloads lead to the two-argument form, which ignores the accept type and
         * always asks for images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            openFileChooser(uploadFile, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            // Only one callback is kept; opening the picker again replaces the earlier one.
            filePathCallback = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择图片"), requestCode);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            DialogUtils.askGeolocation(getActivity(), origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, "");
        }
    }

    /**
     * Hands each download URL to the system as a view intent instead of downloading inside the web
     * view; a failure to start it is swallowed.
     */
    public class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
        }

    }

    /**
     * js交互类
     */
    public class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getDescription(String description) {
            // Only the first non-empty description is kept, so later pages cannot overwrite it.
            // Calls from page script arrive on a background thread, not the UI thread.
            if (StringUtils.isEmpty(GiftCategoryFragment.this.description)) {
                GiftCategoryFragment.this.description = description;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Null is delivered when the picker was cancelled or returned no intent, so the page's
        // file input always gets an answer. Clearing the callback afterwards makes sure it is
        // answered only once.
        if (requestCode == this.requestCode && filePathCallback != null) {
            Uri results = null;
            if (intent != null && resultCode == Activity.RESULT_OK)
                results = intent.getData();
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }

    }
}

/*
 * Hosts a web page channel inside a fragment. onCreateView inflates the layout and finds the
 * search box, more icon, web view and progress bar. onActivityCreated then wires the clicks,
 * extends the user agent, configures the web view's settings, clients and script bridges, and
 * finally loads the entry page. Links to the portal host stay in the web view, while other URLs
 * and every download go to the system as VIEW intents. Fields carry state between callbacks:
 * pageFinished stops loadHomePage from loading again once a page reaches full progress,
 * fileUploadCallback links the image chooser to onActivityResult, and description keeps the first
 * page description the bridge reports.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SearchActivity;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class MindChannelFragment extends BaseJSFragment {
    private TextView searchView;
    private ImageView moreIcon;

    private View rootView;

    /**
     * Search origin tag sent to SearchActivity as extra "r". It falls back to "gift_tab" when the
     * arguments lack a "trace" key, and stays null when the fragment has no arguments at all.
     */
    private String traceSource;

    /**
     * Gates the progress bar: when false the bar starts hidden and onProgressChanged never reveals
     * it, though it is still hidden at 100.
     */
    private boolean showProgress;
    private ProgressBar progressBar;
    /**
     * Set to true the first time a page reports progress 100; after that loadHomePage does
     * nothing, so a later call cannot load over the current page.
     */
    private boolean pageFinished;

    /**
     * Pending upload callback stored by openFileChooser; onActivityResult answers it for request
     * code 1 and then clears it.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Content of the description meta tag from the first page that reports a non-empty one; later
     * reports are ignored while it is non-empty.
     */
    private String description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container apply. The views found
        // here are used by onActivityCreated, which must run after this.
        rootView = inflater.inflate(R.layout.fragment_mind_channel, null);
        searchView = rootView.findViewById(R.id.search);
        moreIcon = rootView.findViewById(R.id.iv_more);
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.progress);
        // The bar's starting visibility follows showProgress; each visibility change made in code
        // is also reported to the analytics agent.
        int visibility = showProgress ? View.VISIBLE : View.GONE;
        progressBar.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(progressBar, visibility);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            traceSource = bundle.getString("trace", "gift_tab");
        }
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openSearch();
            }
        });
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the gift category page in the in-app browser activity instead of in this
                // web view.
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebBrowserActivity.class);
                intent.putExtra("url", "https://m.gift-portal.example/shop/gift_category");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });
        // Appends version name, channel and device id tags to the web view's default user agent,
        // giving "<default> BRA/<version> chn/<channel> UDID/<udid>".
        String userAgentBase = webView.getSettings().getUserAgentString();
        StringBuffer cache = new StringBuffer();
        cache.append("BRA/" + app.device.DeviceInfo.getVersionName(MyApplication.getInstance().getApplicationContext()));
        cache.append(" chn/" + app.device.DeviceInfo.getChannel(MyApplication.getInstance().getApplicationContext()));
        cache.append(" UDID/" + app.device.DeviceInfo.getUdid(MyApplication.getInstance().getApplicationContext()));
        userAgentBase += " " + cache.toString();
        webView.getSettings().setUserAgentString(userAgentBase);

        // Downloads are not handled in the app; the listener hands the URL to the system.
        webView.setDownloadListener(new ExternalDownloadListener());
        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        /*设置数据库缓存路径*/
        String databasePath = MyApplication.getInstance().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        // Setting the geolocation database path is wrapped so that an exception here does not stop
        // the rest of the setup; geolocation stays enabled either way.
        try {
            webSettings.setGeolocationDatabasePath(databasePath);
        } catch (Exception e) {
        }
        webSettings.setDomStorageEnabled(true);
        // Exposes JavascriptBridge to page scripts as window.local, which onPageFinished uses to
        // send back the description. The fragment itself is exposed under a second name.
        webView.addJavascriptInterface(new JavascriptBridge(MyApplication.getInstance().getApplicationContext()), "local");
        webView.addJavascriptInterface(this, "oiwvjsbridge");
        mWebChromeClient chromeClient = new mWebChromeClient();
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http or https URLs on the portal host load inside this web view. The host
                // comparison ignores case, so an uppercase host still matches.
                if (url.startsWith("http") && "m.gift-portal.example".equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                    VdsAgent.loadUrl(view, url);
                    return true;
                }
                // Every other URL, including custom schemes, goes to the system as a VIEW intent.
                // True is returned even when no activity can handle it, so the web view never
                // loads such a URL itself.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a host lookup failure shows the refresh view; any other error hides it.
                updateRefreshVisibility(errorCode);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the refresh view once a page finishes while the network is up, so a
                // successful reload clears the error state.
                if (isNetworkAvailable() && rootView != null) {
                    View refreshView = rootView.findViewById(R.id.refresh);
                    refreshView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(refreshView, View.GONE);
                }
                // Runs a script that reads the content of the first element named description and
                // passes it to JavascriptBridge.getDescription. If the page has no such element,
                // the script throws in the page and nothing is passed.
                view.loadUrl("javascript:window.local.getDescription(document.getElementsByName(\"description\")[0].content)");
                VdsAgent.loadUrl(view, "javascript:window.local.getDescription(document.getElementsByName(\"description\")[0].content)");
            }
        });
        loadHomePage();
    }

    /**
     * Opens search with the trace source as "r" and a fixed "addr" of "gift".
     */
    private void openSearch() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("r", traceSource);
        intent.putExtra("addr", "gift");
        startActivity(intent);
    }

    /**
     * Called from onReceivedError. Each call also installs the refresh click handler again,
     * replacing the previous one.
     */
    public void updateRefreshVisibility(int errorCode) {
        View refreshView = rootView.findViewById(R.id.refresh);
        int visibility = errorCode == WebViewClient.ERROR_HOST_LOOKUP ? View.VISIBLE : View.GONE;
        refreshView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(refreshView, visibility);
        rootView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                View refresh = rootView.findViewById(R.id.refresh);
                // The click checks the network again. When offline, the refresh view stays visible
                // and nothing reloads; when online, the view hides and the web view's current URL
                // is loaded again.
                int refreshVisibility = isNetworkAvailable() ? View.GONE : View.VISIBLE;
                refresh.setVisibility(refreshVisibility);
                VdsAgent.onSetViewVisibility(refresh, refreshVisibility);
                if (!isNetworkAvailable()) return;
                if (webView != null) {
                    webView.loadUrl(webView.getUrl());
                }
            }
        });
    }

    /**
     * Loads the channel entry page only until some page has reached full progress;
     * onActivityCreated calls it once as its last step.
     */
    public void loadHomePage() {
        if (!pageFinished) {
            String junePromot = "https://m.gift-portal.example/pages/layout/xinyipindao?r=YYBDS2017516LPHDDOCKSAN";
            webView.loadUrl(junePromot);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end reports are paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("main_findFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_findFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // the callback must also be answered when the chooser was cancelled
        if (requestCode == 1 && fileUploadCallback != null) {
            // The result stays null unless the chooser returned OK with data. For example,
            // pressing back gives RESULT_CANCELED, and null is delivered.
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            fileUploadCallback.onReceiveValue(result);
            // Cleared so that a later result for code 1 cannot answer a callback that was already
            // answered.
            fileUploadCallback = null;
        }
    }

    /**
     * Any exception, such as having no app to open the URL, is swallowed and the download is
     * dropped.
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

    public class mWebChromeClient extends WebChromeClient {
        /**
         * Stores the callback before launching the chooser so onActivityResult can answer it. The
         * picker is limited to openable images and uses request code 1, the value onActivityResult
         * checks.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            fileUploadCallback = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择图片"), 1);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            DialogUtils.askGeolocation(getActivity(), origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * The one- and three-argument variants both forward to the two-argument form with an empty
         * accept type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, "");
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            super.onProgressChanged(view, newProgress);
            // At 100 the page counts as finished and the bar hides. Below 100 the bar is shown
            // again only if showProgress allows, then set to the value; for example, 40 sets a
            // visible bar to 40.
            if (newProgress == 100) {
                pageFinished = true;
                progressBar.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(progressBar, View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE && showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }
    }

    public class JavascriptBridge {
        Context appContext;

        JavascriptBridge(Context context) {
            appContext = context;
        }

        @JavascriptInterface
        public void getDescription(String description) {
            // Keeps only the first non-empty description: once it is set, later pages cannot
            // overwrite it.
            if (StringUtils.isEmpty(MindChannelFragment.this.description)) {
                MindChannelFragment.this.description = description;
            }
        }

    }

}

/*
 * Loads a payment page from the "targetUrl" extra in a WebView and watches navigation for a fixed
 * success URL prefix. When a page with that prefix starts, loading stops and the screen returns
 * RESULT_OK with the order_id taken from the URL. Seeing the prefix also sets paySucceeded, and
 * the back key and back icon then return RESULT_OK with an empty intent. A loading indicator is
 * shown before the load and hidden when a non-success page finishes. A missing target URL closes
 * the screen at once.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import snscommon.CallbackNotifier;

import com.telvito.birthdayplus.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import app.device.Logger;

public class WebPayActivity extends BaseNoActionBarActivity {
    private String targetUrl = null;
    private WebView webView;
    String pageName = "WebPayActivity";
    /**
     * Set when either page callback sees the success prefix, and read by both back handlers to
     * decide whether to return RESULT_OK.
     */
    private boolean paySucceeded = false;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        this.webView = (WebView) findViewById(R.id.wv_web);
        WebSettings wSet = this.webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setCacheMode(2);
        // Form data is not saved, and onDestroy also clears what the WebView holds.
        wSet.setSaveFormData(false);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setScrollBarStyle(0);
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Logger.logKeyedWarning("WebPayActivity", "onPageFinished urk-->" + url);
                super.onPageFinished(view, url);
                // The match is by prefix, so success URLs with any query string count. On success
                // the indicator is not dismissed here.
                if (url.startsWith("https://api.payment-host.example/payment/wappay_success")) {
                    WebPayActivity.this.paySucceeded = true;
                } else {
                    // The first non-success page to finish hides the indicator shown in onCreate.
                    WebPayActivity.this.dismissLoading();
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.logKeyedWarning("WebPayActivity", "onPageStarted url-->" + url);
                if (url.startsWith("https://api.payment-host.example/payment/wappay_success")) {
                    WebPayActivity.this.paySucceeded = true;
                    // Loading stops so the success page is not rendered. The order id is read from
                    // that URL's parsed parameters and returned to the caller.
                    view.stopLoading();
                    String orderId = CallbackNotifier.parseUrl(url).getString("order_id");
                    Intent intent = new Intent();
                    intent.putExtra("order_id", orderId);
                    WebPayActivity.this.setResult(-1, intent);
                    WebPayActivity.this.finish();
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.logKeyedWarning("WebPayActivity", "onReceiverError url-->" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logKeyedWarning("WebPayActivity", "shouldOverrideUrlLoading url-->" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a success, finish runs with no result set, so the caller receives
                // RESULT_CANCELED.
                if (WebPayActivity.this.paySucceeded) {
                    Intent intent = new Intent();
                    WebPayActivity.this.setResult(-1, intent);
                }
                WebPayActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views use it. The window feature must be
        // requested before setContentView adds content.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(2131494254);
        // The WebView is set up before the URL check, so webView exists even when the screen
        // closes early and onDestroy can still use it.
        initWebView();
        this.targetUrl = getIntent().getStringExtra("targetUrl");
        // A null or empty target shows a parameter-error toast and finishes without loading
        // anything.
        if (TextUtils.isEmpty(this.targetUrl)) {
            showToast("请求参数错误");
            finish();
            return;
        }
        showLoading("请求提交中...");
        this.webView.loadUrl(this.targetUrl);
    }

    public void onPause() {
        super.onPause();
        // Ends the analytics page under the same name that onResume starts, keeping the two calls
        // paired.
        MobclickAgent.onPageEnd(this.pageName);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.pageName);
    }

    public void onBackPressed() {
        // the result must be set before the activity finishes to reach the caller
        if (this.paySucceeded) {
            setResult(-1, new Intent());
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Form data, history and cache are cleared, with true also removing disk cache files.
        // destroy comes last because the WebView cannot be used after it.
        super.onDestroy();
        this.webView.clearFormData();
        this.webView.clearHistory();
        this.webView.clearCache(true);
        this.webView.destroy();
    }
}

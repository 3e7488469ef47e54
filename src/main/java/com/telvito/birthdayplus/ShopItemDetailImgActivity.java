/*
 * Loads a bundled HTML page into a custom WebView. Once the page finishes loading, it passes the
 * "img" extra to the page's mFunction through a javascript: URL. The activity itself is registered
 * as the script bridge "oiwvjsbridge", which exposes mLog. JavaScript alerts appear as toasts, and
 * console messages are swallowed.
 */
package com.telvito.birthdayplus;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.telvito.birthdayplus.entity.BooleanHolder;
import com.telvito.birthdayplus.view.mDetailWebView;

/**
 * 商品图文详情
 */
public class ShopItemDetailImgActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final String imageUrl = getIntent().getStringExtra("img");
        final mDetailWebView webView = (mDetailWebView) findViewById(R.id.web_detail);
        WebSettings ws = webView.getSettings();
        ws.setDatabaseEnabled(true);
        // JavaScript must be on both for the javascript: call and for the bridge.
        ws.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "oiwvjsbridge");
        webView.setTopHolder(new BooleanHolder());
        webView.setBottomHolder(new BooleanHolder());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView arg0, String arg1) {
                super.onPageFinished(arg0, arg1);
                // escape quotes so the url cannot break out of the script string
                String safeUrl = imageUrl == null ? null
                        : imageUrl.replace("\\", "\\\\").replace("'", "\\'");
                webView.loadUrl("javascript:mFunction('" + safeUrl
                        + "')");
            }

            @Override
            public void onPageStarted(WebView arg0, String arg1,
                                      Bitmap arg2) {
                super.onPageStarted(arg0, arg1, arg2);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                Toast.makeText(ShopItemDetailImgActivity.this, message, Toast.LENGTH_SHORT).show();
                // Confirming lets the page script continue. Returning true stops the default alert
                // dialog.
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks every console message as handled.
                return true;
            }
        });
        // Loaded after both clients are set, so onPageFinished runs for this page.
        webView.loadUrl("file:///android_asset/www/cakeMain.html");
        setTitleText("图文详情");
    }

    /**
     * Callable from page script through the bridge; its body is empty.
     */
    @JavascriptInterface
    public void mLog(String u) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

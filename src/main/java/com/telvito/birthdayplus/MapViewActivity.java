/*
 * Shows a web page listing pick-up stores in a WebView and returns the store the user picks to the
 * calling activity. onCreate builds the page URL from intent extras, loads it and exposes a script
 * bridge named "Android"; the page calls showStoreId, which sets RESULT_OK with a "storeId" extra
 * and closes the screen. Page loads show and hide a progress dialog, and onResume/onPause report
 * page time to analytics under pageName.
 */
package com.telvito.birthdayplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.CustomWebView;
import com.telvito.birthdayplus.volley.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class MapViewActivity extends BaseActivity {
    CustomWebView webView;
    String pageName = "MapViewActivity";

    /**
     * The Context argument is accepted but not stored, and the bridge reaches the activity through
     * the outer instance instead.
     */
    public class WebAppInterface {
        WebAppInterface(Context context) {
        }

        @JavascriptInterface
        public void showStoreId(int storeId) {
            Intent intent = new Intent();
            intent.putExtra("storeId", storeId);
            MapViewActivity.this.setResult(RESULT_OK, intent);
            MapViewActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView so the inflated
        // layout uses it.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.map_webview_activity);
        CustomWebView webView2 = (CustomWebView) findViewById(R.id.wv_webview);
        this.webView = webView2;
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every link inside this
                // WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start opens the dialog and each finish closes it, so a redirect chain
                // shows it once per page.
                MapViewActivity.this.showProgressDialog("数据加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MapViewActivity.this.hideProgressDialog();
            }
        });
        setTitleText("选择自提门店");
        // A null URL means the intent lacked a city or goods id and finish has already been
        // requested, so nothing is loaded and no bridge is added.
        String url = buildStoreUrl();
        if (url == null) {
            return;
        }
        this.webView.loadUrl(url);
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the analytics time span covers only the period
        // the screen is visible.
        MobclickAgent.onPageEnd(this.pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.pageName);
    }

    /**
     * Required cityId and goodsId always go into the query; then either the "with" product id or
     * the position trio is added, never both. For cityId 5, goodsId 12, with 0 and a non-empty
     * position, the query holds cityId, goodsId, position, pt and pc.
     */
    private String buildStoreUrl() {
        StringBuilder url = new StringBuilder().append("https://api.shop.example/shipping/ztstores");
        Intent intent = getIntent();
        int cityId = intent.getIntExtra("cityId", 0);
        int goodsId = intent.getIntExtra("goodsId", 0);
        int withProductId = intent.getIntExtra("with", 0);
        String position = intent.getStringExtra("position");
        String pt = intent.getStringExtra("pt");
        String pc = intent.getStringExtra("pc");
        // finish() does not stop this method, so it returns null and no URL is built or loaded
        // with a zero id.
        if (cityId == 0 || goodsId == 0) {
            showToast("参数错误");
            finish();
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("cityId", String.valueOf(cityId));
        params.put("goodsId", String.valueOf(goodsId));
        // A nonzero "with" id takes precedence, and position, pt and pc are then ignored even if
        // present.
        if (withProductId != 0) {
            params.put("with", String.valueOf(withProductId));
        } else if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
            params.put("pt", pt);
            params.put("pc", pc);
        }
        // The parameters are URL-encoded by RequestParams and appended after a single "?", since
        // the base URL carries no query of its own.
        url.append("?" + params.toUrlEncodedString());
        return url.toString();
    }
}

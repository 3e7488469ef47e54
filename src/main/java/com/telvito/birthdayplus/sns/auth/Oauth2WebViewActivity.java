/*
 * Runs an OAuth 2 authorization page in a WebView and returns the redirect to the caller as an
 * activity result. onCreate reads the OAuthV2 object from the launching intent, and setupWebView
 * builds the start URL from it and loads it. AuthPageClient then watches each load: a URL starting
 * with the redirect URI is stopped, parsed into a Bundle by CallbackNotifier and returned with
 * RESULT_OK before the activity finishes. Every other load shows and hides the shared progress
 * dialog.
 */
package com.telvito.birthdayplus.sns.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.BaseActivity;
import com.telvito.birthdayplus.utils.ThemeUtils;

import snscommon.CallbackNotifier;

/**
 * oauth认证时打开的WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class Oauth2WebViewActivity extends BaseActivity {
    /**
     * Created at the end of onCreate, after the first load is queued, so the show and hide helpers
     * check for null first.
     */
    private ProgressDialog progressDialog;
    LinearLayout layout;
    private WebView webView;
    private OAuthV2 oauth;

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @Override
    public void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebViewClient(new AuthPageClient());
        // The start URL is the getRefreshToken() string, then "?", then the query string from
        // createParams(); for example "X" with params "a=1&b=2" gives "X?a=1&b=2".
        String url = oauth.getRefreshToken() + "?" + oauth.createParams().toQueryString();
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views created afterwards use it.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        webView = new WebView(this);
        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        // The launching intent must carry extras holding a Serializable OAuthV2 under the key
        // "oauth"; with no extras, getExtras() returns null and this line throws.
        oauth = (OAuthV2) getIntent().getExtras().getSerializable("oauth");
        setupWebView();
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Loading...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // dismiss removes the dialog's window, while hide only makes it invisible, so no window
        // stays attached once the activity stops.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private class AuthPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("-->onPageFinished :");
            super.onPageFinished(view, url);
            // For the redirect URL, onPageStarted has already started finishing the activity, so
            // the dialog is left for onStop to dismiss.
            if (url.startsWith(oauth.getRedirectUri())) {
                return;
            }
            hideProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            System.out.println("-->onPageStarted :");
            if (url.startsWith(oauth.getRedirectUri()) && view != null) {
                view.stopLoading();
                view.destroy();
                // The redirect URL's parsed parameters become the result extras for the activity
                // that started this one.
                Bundle bundle = CallbackNotifier.parseUrl(url);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            System.out.println("-->onReceivedError  description:" + description + " errorcode:" + errorCode);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            System.out.println("-->onReceivedSslError :");
            // Cancelling aborts the load at the certificate error, and the spinner is hidden so it
            // does not keep running over the aborted page.
            handler.cancel();
            hideProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("-->shouldOverrideUrlLoading :");
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}

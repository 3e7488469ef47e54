package com.telvito.birthdayplus;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the agreement pages inside the screen's web view: a link opens in the same view instead
 * of an outside browser.
 */
public class UserAgreementWebViewClient extends WebViewClient {

    private final UserAgreementActivity activity;

    public UserAgreementWebViewClient(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

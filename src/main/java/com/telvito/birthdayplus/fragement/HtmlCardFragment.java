/*
 * Shows a web page in a CustomWebView with a progress bar. newInstance stores the URL in the
 * arguments and in a static fallback. onActivityCreated adds two JavaScript bridges, extends the
 * user agent, installs the chrome and page clients and loads the URL. After each page finishes,
 * its description meta content is passed to the "local" bridge. Link clicks are taken out of the
 * WebView: links starting with "http" open WebBrowserActivity, and any other scheme is handed to
 * an ACTION_VIEW intent.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.view.CustomWebView;

import app.device.DeviceInfo;

public class HtmlCardFragment extends BaseJSFragment {
    /**
     * Shared by every instance and overwritten by each newInstance call; it is read only when the
     * fragment has no arguments.
     */
    private static String lastUrl;
    private ProgressBar progressBar;

    public static HtmlCardFragment newInstance(String url) {
        HtmlCardFragment fragment = new HtmlCardFragment();
        lastUrl = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_html_card, null);
        // webView is a superclass field, assigned here so the setup in onActivityCreated can use
        // it.
        webView = (CustomWebView) view.findViewById(R.id.browser);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pages can call the description bridge as window.local and this fragment as
        // window.oiwvjsbridge.
        webView.addJavascriptInterface(new DescriptionBridge(
                MyApplication.getInstance().getApplicationContext()), "local");
        webView.addJavascriptInterface(this, "oiwvjsbridge");
        webView.setWebChromeClient(new mWebChromeClient());
        WebSettings set = webView.getSettings();
        // The suffix is "BRA/" plus the version name only for a bound account, then " chn/" and
        // the channel id. With no bound account and channel 7 it is "BRA/ chn/7".
        StringBuffer sb = new StringBuffer();
        sb.append("BRA/");
        if (MyApplication.getInstance().isAccountBound()) {
            sb.append(DeviceInfo.getVersionName(MyApplication.getInstance().getApplicationContext()));
        }
        sb.append(" chn/" + DeviceInfo.getChannelId(MyApplication.getInstance()
                .getApplicationContext()));
        set.setUserAgentString(set.getUserAgentString() + " " + sb.toString());
        set.setDatabaseEnabled(true);
        set.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once loading is done, the page's first element named "description" has its
                // content sent to the bridge's getDescription.
                view.loadUrl("javascript:window.local.getDescription(document.getElementsByName(\"description\")[0].content)");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // "http" also matches "https", so web links of both kinds open in
                    // WebBrowserActivity.
                    if (url.startsWith("http")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), WebBrowserActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // Failures such as no app handling the scheme are caught below and
                        // ignored.
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
                // Returning true means the WebView itself never navigates to the clicked link.
                return true;
            }
        });
        Bundle args = getArguments();
        // Arguments are preferred; lastUrl is used only if the fragment was created without them.
        webView.loadUrl(args != null ? args.getString("url") : lastUrl);
    }

    public class mWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The geolocation prompt is delegated to DialogUtils.askGeolocation, which receives
            // the origin and the callback.
            DialogUtils.askGeolocation(getActivity(), origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden. Any lower value shows it again if hidden and updates its
            // progress, so each new page load restores it.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }
}

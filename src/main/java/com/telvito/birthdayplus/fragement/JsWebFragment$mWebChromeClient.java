/*
 * Relays WebView browser events to the owning JsWebFragment. It asks the user about geolocation
 * through a dialog. Page load progress drives the fragment's progress bar, and on every progress
 * event the title view is set to the page title.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.utils.DialogUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class JsWebFragment$mWebChromeClient extends WebChromeClient {
    final JsWebFragment fragment;

    public JsWebFragment$mWebChromeClient(JsWebFragment jswebfragment) {
        super();
        fragment = jswebfragment;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        DialogUtils.askGeolocation(fragment.getActivity(), origin, callback);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar is hidden. Below that it is shown again if hidden, and its value is set.
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            if (fragment.progressBar.getVisibility() == View.GONE) {
                fragment.progressBar.setVisibility(View.VISIBLE);
            }
            fragment.progressBar.setProgress(newProgress);
        }
        // The title is refreshed on each progress event, so it follows the page as it loads.
        fragment.titleView.setText(view.getTitle());
    }
}

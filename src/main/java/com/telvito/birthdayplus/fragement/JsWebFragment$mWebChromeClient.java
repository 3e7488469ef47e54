package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
        Activity activity = fragment.getActivity();
        // Without a live activity the request is denied at once, so the page is not left waiting.
        if (activity == null || activity.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // Every dialog outcome, including cancel, invokes the callback once with retain false. The
        // choice is not remembered and the next request asks again.
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar hides. A later load below 100 shows it again.
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            if (fragment.progressBar.getVisibility() == View.GONE) {
                fragment.progressBar.setVisibility(View.VISIBLE);
            }
            fragment.progressBar.setProgress(newProgress);
        }
        // The title is refreshed on every progress step, so it follows the page as soon as the
        // page sets one.
        fragment.titleView.setText(view.getTitle());
    }
}

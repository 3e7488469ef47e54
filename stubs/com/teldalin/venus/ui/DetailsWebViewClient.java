// Stand-in for the venus news SDK's DetailsWebViewClient: the page's pictures load once the page
// is there (the loader blocks them until then), and the screen is told.
package com.teldalin.venus.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailsWebViewClient extends WebViewClient {
    final NewsDetailsLoader loader;

    DetailsWebViewClient(NewsDetailsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.getSettings().setBlockNetworkImage(false);
        loader.callback.onPageFinished();
    }
}

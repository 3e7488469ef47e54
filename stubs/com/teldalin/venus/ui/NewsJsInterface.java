// Stand-in for the venus news SDK's NewsJsInterface ("newslistner" in the page): 查看原文 goes to
// the screen with the article's original address.
package com.teldalin.venus.ui;

import android.webkit.JavascriptInterface;

class NewsJsInterface {
    final NewsDetailsLoader loader;

    NewsJsInterface(NewsDetailsLoader loader) {
        this.loader = loader;
    }

    @JavascriptInterface
    public void openOrigin() {
        if (loader.details != null) {
            loader.callback.onOriginClick(loader.details.url);
        }
    }
}

/*
 * WebChromeClient that keeps a reference to the loader and passes progress changes straight to the
 * default handling.
 */
package com.teldalin.venus.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	final NewsDetailsLoader loader;

	ProgressChromeClient(NewsDetailsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

}

// Stand-in for the venus news SDK's ImageJsInterface ("imagelistner" in the page): a tapped picture
// goes to the screen with the article's pictures.
package com.teldalin.venus.ui;

import android.webkit.JavascriptInterface;

class ImageJsInterface {
    final NewsDetailsLoader loader;

    ImageJsInterface(NewsDetailsLoader loader) {
        this.loader = loader;
    }

    /** The data-index of the tapped picture. */
    @JavascriptInterface
    public void openImage(int index) {
        if (loader.details != null && loader.details.images != null) {
            loader.callback.onImageClick(index, loader.details.images);
        }
    }
}

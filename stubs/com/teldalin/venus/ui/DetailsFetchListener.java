// Stand-in for the venus news SDK's DetailsFetchListener: a fetched article is shown and reported
// to the screen; a failure is reported.
package com.teldalin.venus.ui;

import com.teldalin.venus.data.model.NewsDetail;
import com.teldalin.venus.net.DetailsFetcher;

class DetailsFetchListener implements DetailsFetcher.Listener {
    final NewsDetailsLoader loader;

    DetailsFetchListener(NewsDetailsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFetched(NewsDetail detail) {
        loader.request = null;
        loader.details = detail;
        loader.renderCachedPage();
        loader.callback.onLoaded();
    }

    @Override
    public void onFailed(int error) {
        loader.request = null;
        loader.callback.onLoadFailed(error);
    }
}

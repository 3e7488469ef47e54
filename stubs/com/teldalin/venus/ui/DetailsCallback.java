// Stand-in for the venus news SDK's DetailsCallback: what the details loader tells the screen that
// shows an article.
package com.teldalin.venus.ui;

import java.util.List;

public interface DetailsCallback {

    /** The article is in the web view (from the cache or the server). */
    void onLoaded();

    /** The article could not be fetched; error is DetailsFetcher's code or the HTTP status. */
    void onLoadFailed(int error);

    /** A picture of the article was tapped: its index and the article's NewsImage list. */
    void onImageClick(int position, List images);

    /** 查看原文 was tapped: the original page's address. */
    void onOriginClick(String url);

    /** The web view finished the page. */
    void onPageFinished();
}

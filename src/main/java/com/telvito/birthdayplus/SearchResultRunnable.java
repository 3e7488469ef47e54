/*
 * Runs on the activity's handler once setSearch passes its check. It shows search_layout, wires
 * the close button to doFinish and the layout itself to open the search target, then replies 0 to
 * the page's setSearch callback.
 */
package com.telvito.birthdayplus;

import android.view.View;

class SearchResultRunnable implements Runnable {

  final SearchCallback callback;

  SearchResultRunnable(SearchCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback
        .activity
        .findViewById(R.id.search_layout)
        .setVisibility(View.VISIBLE);
    callback
        .activity
        .findViewById(R.id.search_close_btn)
        .setOnClickListener(new CloseClickListener(this));
    callback
        .activity
        .findViewById(R.id.search_layout)
        .setOnClickListener(new SearchItemClickListener(this));
    callback
        .activity
        .invokeCallback(callback
            .activity
            .getCallback("setSearch"), null, 0);
  }
}

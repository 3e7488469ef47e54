/*
 * Closes the web page through the activity's doFinish when the search bar's close button is
 * tapped.
 */
package com.telvito.birthdayplus;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

  private final SearchResultRunnable runnable;

  CloseClickListener(SearchResultRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onClick(View v) {
    runnable.callback
        .activity
        .doFinish();
  }
}

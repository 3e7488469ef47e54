/*
 * Handles the result of the page's setSearch check. On success it posts a SearchResultRunnable to
 * the activity's handler, so the search bar is shown on that handler's thread. On failure it
 * replies to setSearch with 1 for an error, or 2 or 3 for a failed check.
 */
package com.telvito.birthdayplus;

class SearchCallback implements JavaScriptToolsActivity.JsCallback {

  final String data;
  final WebBrowserActivity activity;

  SearchCallback(WebBrowserActivity activity, String data) {
    this.activity = activity;
    this.data = data;
  }

  @Override
  public void onPre() {

  }

  @Override
  public void onAuthFailed(boolean iOS) {
    String callback = activity.getCallback("setSearch");
    activity.invokeCallback(callback, null, iOS ? 3 : 2);
  }

  @Override
  public void onAuthSuccess() {
    activity.handler.post(new SearchResultRunnable(SearchCallback.this));
  }

  @Override
  public void onError() {
    String callback = activity.getCallback("setSearch");
    activity.invokeCallback(callback, null, 1);
  }
}

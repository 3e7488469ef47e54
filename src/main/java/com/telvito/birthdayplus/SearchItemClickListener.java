/*
 * Opens whatever a tapped search bar points to by rereading the setSearch params. A non-empty
 * "uri" is opened directly. Otherwise the app's search deep link is started, and any failure is
 * swallowed, so the tap does nothing.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import org.json.JSONObject;

class SearchItemClickListener implements View.OnClickListener {

  private final SearchResultRunnable runnable;

  SearchItemClickListener(SearchResultRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onClick(View v) {
    try {
      JSONObject jsonObject = runnable.callback
          .activity
          .getParams(runnable.callback.data);
      String uri = jsonObject.optString("uri");
      if (StringUtils.isNotEmpty(uri)) {
        BirthdayUtils.openUri(runnable.callback
            .activity, uri);
      } else {
        Intent intent = new Intent();
        // The whole params object, URI-encoded, travels as the intent query parameter of the deep
        // link.
        intent.setData(Uri.parse("birthdayplus://search?intent=" + Uri.encode(jsonObject.toString())));
        runnable.callback
            .activity
            .startActivity(intent);
      }
    } catch (Exception ignored) {
    }
  }
}

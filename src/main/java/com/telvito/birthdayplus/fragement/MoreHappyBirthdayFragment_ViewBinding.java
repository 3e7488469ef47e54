/*
 * Implements ButterKnife's Unbinder for MoreHappyBirthdayFragment. Its constructor looks up a
 * TextView by an id from butterknife.R.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

public class MoreHappyBirthdayFragment_ViewBinding implements Unbinder {
  @UiThread
  public MoreHappyBirthdayFragment_ViewBinding(MoreHappyBirthdayFragment target, View source) {
    super();
    // findRequiredViewAsType throws with "field 'title'" in its message if the view is missing or
    // has another type.
    TextView title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}

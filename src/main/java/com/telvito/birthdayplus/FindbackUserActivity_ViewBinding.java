/*
 * Binds FindbackUserActivity's back button, step label and container from the source view, failing
 * if any is missing. The back button goes through a debouncing listener to goBack. unbind may run
 * only once; it nulls the bound fields and detaches the listener.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FindbackUserActivity_ViewBinding implements Unbinder {
  private FindbackUserActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View homeBackView;

  @UiThread
  public FindbackUserActivity_ViewBinding(final FindbackUserActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131297660, "field 'homeBack' and method 'goBack'");
    target.homeBack = Utils.castView(view, 2131297660, "field 'homeBack'", LinearLayout.class);
    homeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBack();
      }
    });
    target.tvStep = Utils.findRequiredViewAsType(source, 2131300720, "field 'tvStep'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindbackUserActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBack = null;
    target.tvStep = null;
    target.root = null;

    homeBackView.setOnClickListener(null);
    homeBackView = null;
  }
}

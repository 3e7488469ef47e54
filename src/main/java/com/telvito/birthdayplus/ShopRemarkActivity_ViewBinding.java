/*
 * Binds the container and confirm-button views of a ShopRemarkActivity to its fields and routes
 * confirm clicks to its onclick method, while unbind reverses each of those steps and may run only
 * once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.R;

public class ShopRemarkActivity_ViewBinding implements Unbinder {
  private ShopRemarkActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to.
   */
  private View confirmView;

  @UiThread
  public ShopRemarkActivity_ViewBinding(final ShopRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131297007, "field 'confirm' and method 'onclick'");
    target.confirm = Utils.castView(view, 2131297007, "field 'confirm'", Button.class);
    confirmView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a burst of taps reaches onclick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopRemarkActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.confirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}

/*
 * Assigns LiveBarrageFragment's three annotated view fields from the inflated layout, and clears
 * them again on unbind.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

/**
 * 直播间弹幕
 *
 */
public class LiveBarrageFragment_ViewBinding implements Unbinder {
  private LiveBarrageFragment target;

  @UiThread
  public LiveBarrageFragment_ViewBinding(LiveBarrageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.tvBg = Utils.findRequiredViewAsType(source, 2131300145, "field 'tvBg'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, 2131300724, "field 'tvSwitch'", TextView.class);
    target.rlActionRight = Utils.findRequiredViewAsType(source, 2131299316, "field 'rlActionRight'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveBarrageFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBg = null;
    target.tvSwitch = null;
    target.rlActionRight = null;
  }
}

/*
 * Binds SubscriptionManager's three view fields from a source view and clears them again on
 * unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SubscriptionManager_ViewBinding implements Unbinder {
  private SubscriptionManager target;

  @UiThread
  public SubscriptionManager_ViewBinding(SubscriptionManager target, View source) {
    this.target = target;

    // The back button id comes from a library's R class rather than the app's; each lookup throws
    // if the view is missing or has the wrong type.
    target.ivBack = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.listMoudle = Utils.findRequiredViewAsType(source, R.id.list_moudle, "field 'listMoudle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionManager target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvAction = null;
    target.listMoudle = null;
  }
}

/*
 * Binds LatestPostFragment's three annotated view fields to views found by ID in the given layout,
 * and clears them again on unbind.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class LatestPostFragment_ViewBinding implements Unbinder {
  private LatestPostFragment target;

  @UiThread
  public LatestPostFragment_ViewBinding(LatestPostFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has the wrong type, and the quoted field
    // name is used in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", IRecyclerView.class);
    target.gvType = Utils.findRequiredViewAsType(source, R.id.gv_type, "field 'gvType'", GridView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestPostFragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.gvType = null;
    target.topLayout = null;
  }
}

/*
 * Looks up the three views ForumMissionActivity uses, each required and checked against its
 * expected type, and clears them again on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class ForumMissionActivity_ViewBinding implements Unbinder {
  private ForumMissionActivity target;

  @UiThread
  public ForumMissionActivity_ViewBinding(ForumMissionActivity target, View source) {
    this.target = target;

    // iv_back resolves through the imported R class, while the other two ids resolve through the
    // app's own R class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivExplain = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.iv_explain, "field 'ivExplain'", ImageView.class);
    target.listTask = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.list_task, "field 'listTask'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumMissionActivity target = this.target;
    // Unbinding works only once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivExplain = null;
    target.listTask = null;
  }
}

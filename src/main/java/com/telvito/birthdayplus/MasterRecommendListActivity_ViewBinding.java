/*
 * Butter Knife binding for the activity: the constructor finds the required list view in the given
 * root and assigns it to the target's field, and unbind clears that field and the target
 * reference.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

public class MasterRecommendListActivity_ViewBinding implements Unbinder {
  private MasterRecommendListActivity target;

  @UiThread
  public MasterRecommendListActivity_ViewBinding(MasterRecommendListActivity target, View source) {
    this.target = target;

    target.listFollow = Utils.findRequiredViewAsType(source, R.id.list_follow, "field 'listFollow'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterRecommendListActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listFollow = null;
  }
}

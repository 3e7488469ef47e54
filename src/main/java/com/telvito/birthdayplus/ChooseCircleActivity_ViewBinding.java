/*
 * Binds the RecyclerView with id list_circle into ChooseCircleActivity.listCircle through
 * Utils.findRequiredViewAsType, which requires the view to exist, and clears that reference
 * again on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ChooseCircleActivity_ViewBinding implements Unbinder {
  private ChooseCircleActivity target;

  @UiThread
  public ChooseCircleActivity_ViewBinding(ChooseCircleActivity target, View source) {
    this.target = target;

    target.listCircle = Utils.findRequiredViewAsType(source, R.id.list_circle, "field 'listCircle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCircleActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCircle = null;
  }
}

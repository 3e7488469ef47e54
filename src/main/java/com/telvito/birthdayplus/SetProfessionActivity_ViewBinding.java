/*
 * Connects SetProfessionActivity's two list fields to the views with those ids in a given root,
 * and clears them in unbind. A second unbind throws because the stored target is already null.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SetProfessionActivity_ViewBinding implements Unbinder {
  private SetProfessionActivity target;

  @UiThread
  public SetProfessionActivity_ViewBinding(SetProfessionActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to exist with the RecyclerView type, and the quoted text names the
    // field in the error raised otherwise.
    target.listType = Utils.findRequiredViewAsType(source, R.id.list_type, "field 'listType'", RecyclerView.class);
    target.listProfession = Utils.findRequiredViewAsType(source, R.id.list_profession, "field 'listProfession'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetProfessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listType = null;
    target.listProfession = null;
  }
}

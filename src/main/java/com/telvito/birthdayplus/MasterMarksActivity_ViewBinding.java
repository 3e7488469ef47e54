/*
 * Fills MasterMarksActivity's one bound field, the marks list, from the view with id ircv_mark
 * under the given root, and clears it in unbind. A second unbind throws IllegalStateException.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

/**
 * Provides unbinding from the view objects of a {@link MasterMarksActivity}.
 */
public class MasterMarksActivity_ViewBinding implements Unbinder {
  private MasterMarksActivity target;

  @UiThread
  public MasterMarksActivity_ViewBinding(MasterMarksActivity target, View source) {
    this.target = target;

    // Fails when no IRecyclerView with this id exists under source.
    target.ircvMark = Utils.findRequiredViewAsType(source, R.id.ircv_mark, "field 'ircvMark'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterMarksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ircvMark = null;
  }
}

/*
 * Connects BirthMenuActivity's gv field to the GridView with id gv under source, and clears it on
 * unbind. The lookup throws if that view is missing or is not a GridView.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BirthMenuActivity_ViewBinding implements Unbinder {
  private BirthMenuActivity target;

  @UiThread
  public BirthMenuActivity_ViewBinding(BirthMenuActivity target, View source) {
    this.target = target;

    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv = null;
  }
}

/*
 * Connects BirthRecentlyAddedActivity's listAdded field to the ListView with id listAdded under
 * source, and clears it on unbind. The lookup throws if that view is missing or is not a ListView,
 * and calling unbind twice also throws.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BirthRecentlyAddedActivity_ViewBinding implements Unbinder {
  private BirthRecentlyAddedActivity target;

  @UiThread
  public BirthRecentlyAddedActivity_ViewBinding(BirthRecentlyAddedActivity target, View source) {
    this.target = target;

    target.listAdded = Utils.findRequiredViewAsType(source, R.id.listAdded, "field 'listAdded'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthRecentlyAddedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listAdded = null;
  }
}

/*
 * ButterKnife Unbinder for NewsFragment. The constructor needs the source view to contain an
 * IRecyclerView with the given id, and Utils.findRequiredViewAsType throws IllegalStateException
 * if that view is missing or of another type.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

public class NewsFragment_ViewBinding implements Unbinder {
  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    IRecyclerView recyclerView = Utils.findRequiredViewAsType(source, 2131299208, "field 'recyclerView'", IRecyclerView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}

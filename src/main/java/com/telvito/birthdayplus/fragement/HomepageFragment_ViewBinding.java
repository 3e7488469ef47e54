/*
 * Butter Knife binding for HomepageFragment: the constructor looks up the required
 * lv_order_history view from the source as an IRecyclerView.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

import butterknife.internal.Utils;

public class HomepageFragment_ViewBinding implements Unbinder {
  @UiThread
  public HomepageFragment_ViewBinding(HomepageFragment target, View source) {
	  // findRequiredViewAsType throws when the id is missing from the layout or the view is not an
	  // IRecyclerView.
	  IRecyclerView listHistory = Utils.findRequiredViewAsType(source, R.id.lv_order_history, "field 'listHistory'", IRecyclerView.class);
	  throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
	  throw new IllegalStateException("Bindings already cleared.");
  }
}

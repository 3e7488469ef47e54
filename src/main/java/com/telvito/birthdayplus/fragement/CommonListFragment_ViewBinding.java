/*
 * Binds a CommonListFragment's recycler list, no-internet layout and empty-state layout from an
 * inflated view, and clears them on unbind. The fragment's ButterKnife.bind call reaches this
 * constructor. Each lookup fails if its id is missing or has the wrong type, and unbind throws
 * when called a second time.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

public class CommonListFragment_ViewBinding implements Unbinder {
  private CommonListFragment target;

  @UiThread
  public CommonListFragment_ViewBinding(CommonListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131299196, "field 'recyclerView'", IRecyclerView.class);
    target.noInternetLayout = Utils.findRequiredViewAsType(source, 2131298834, "field 'noInternetLayout'", LinearLayout.class);
    target.nothingLayout = Utils.findRequiredViewAsType(source, 2131299361, "field 'nothingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonListFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of being
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noInternetLayout = null;
    target.nothingLayout = null;
  }
}

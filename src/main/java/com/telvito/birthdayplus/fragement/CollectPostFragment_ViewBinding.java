/*
 * Binds a CollectPostFragment's recycler list and its empty-state layout from an inflated view,
 * and later clears them. The constructor assigns both fields by resource id. unbind may run once,
 * and a second call throws.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

public class CollectPostFragment_ViewBinding implements Unbinder {
  private CollectPostFragment target;

  @UiThread
  public CollectPostFragment_ViewBinding(CollectPostFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not an IRecyclerView. The
    // quoted field name is used only in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131299196, "field 'recyclerView'", IRecyclerView.class);
    target.noFavour = Utils.findRequiredViewAsType(source, 2131298847, "field 'noFavour'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectPostFragment target = this.target;
    // A null target means unbind already ran. Failing here catches double unbinding rather than
    // ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noFavour = null;
  }
}

/*
 * Sets the three views ComplainStateFragment uses (list, rlNothing and btnRefresh) by looking up
 * their ids in the inflated root, and clears them again on unbind.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;

import butterknife.internal.Utils;

public class ComplainStateFragment_ViewBinding implements Unbinder {
  private ComplainStateFragment target;

  @UiThread
  public ComplainStateFragment_ViewBinding(ComplainStateFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, 2131298275, "field 'list'", IRecyclerView.class);
    target.rlNothing = Utils.findRequiredViewAsType(source, 2131299361, "field 'rlNothing'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, 2131296738, "field 'btnRefresh'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainStateFragment target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.rlNothing = null;
    target.btnRefresh = null;
  }
}

/*
 * Butter Knife binding for ImportActivity: the constructor finds the tab layout and the pager by
 * id, stores them on the activity, and wires a debounced click on one more view to doFinish.
 * unbind clears the fields, detaches that listener, and throws if it is called a second time.
 */
package com.telvito.birthdayplus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ImportActivity_ViewBinding implements Unbinder {
  private ImportActivity target;

  /**
   * Kept only so unbind can remove the click listener that the constructor set.
   */
  private View finishView;

  @UiThread
  public ImportActivity_ViewBinding(final ImportActivity target, View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, 2131299757, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, 2131300960, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, 2131297660, "method 'doFinish'");
    finishView = view;
    // The debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}

/*
 * Binds ForumFragment's tab layout, pager, add icon and message hint to views found in a root view
 * through ButterKnife helpers, and wires the add and message views to the fragment's showAction
 * and gotoMessage methods with debouncing click listeners. The constructor does all lookups and
 * wiring at once. unbind reverses them and must be called exactly once, after construction.
 */
package com.telvito.birthdayplus.fragement;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvito.birthdayplus.R;

public class ForumFragment_ViewBinding<T extends ForumFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener that calls gotoMessage; the fragment has no
   * field for this view.
   */
  private View messageView;

  private View addView;

  /**
   * Each lookup is required, so a layout lacking any of these ids fails here, and the description
   * string names the affected field or method in that failure.
   */
  @UiThread
  public ForumFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add, "field 'ivAdd' and method 'showAction'");
    target.ivAdd = Utils.castView(view, R.id.add, "field 'ivAdd'", ImageView.class);
    // Held separately from target.ivAdd because unbind nulls the fragment field first and still
    // needs the view to clear its listener.
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAction();
      }
    });
    target.msgHint = Utils.findRequiredViewAsType(source, R.id.msgHint, "field 'msgHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message, "method 'gotoMessage'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMessage();
      }
    });
  }

  /**
   * A second call finds target already null and throws, so callers must not unbind twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.ivAdd = null;
    target.msgHint = null;

    // Clearing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the fragment.
    messageView.setOnClickListener(null);
    messageView = null;
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}

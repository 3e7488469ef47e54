/*
 * Binds SecondFragment's four view fields by id from the inflated layout, failing at construction
 * if a required view is missing or has the wrong type. unbind nulls those fields and drops the
 * target, so the fragment must not touch them afterwards.
 */
package com.telvito.birthdayplus.fragement;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.telvito.birthdayplus.R;

public class SecondFragment_ViewBinding<T extends SecondFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SecondFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.manager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.manager, "field 'manager'", LinearLayout.class);
    target.ivAdd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.manager = null;
    target.ivAdd = null;

    this.target = null;
  }
}

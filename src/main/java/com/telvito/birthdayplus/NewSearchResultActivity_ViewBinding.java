/*
 * Connects the five view fields of NewSearchResultActivity to views found under the given root
 * view when it is constructed, and clears them again in unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class NewSearchResultActivity_ViewBinding implements Unbinder {
  private NewSearchResultActivity target;

  @UiThread
  public NewSearchResultActivity_ViewBinding(NewSearchResultActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.ivStyle = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.iv_style, "field 'ivStyle'", ImageView.class);
    target.tabSpecies = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.tab_species, "field 'tabSpecies'", TabLayout.class);
    target.pageSpecies = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.page_species, "field 'pageSpecies'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSearchResultActivity target = this.target;
    // Because target is set to null just after this check, a second call to unbind throws instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSearch = null;
    target.ivStyle = null;
    target.tabSpecies = null;
    target.pageSpecies = null;
  }
}

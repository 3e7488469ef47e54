/*
 * Binds XinYiHomeFragment's view fields from an inflated layout in ButterKnife's Unbinder form,
 * and routes clicks on the search view to enterSearch. unbind nulls every field it set and removes
 * that click listener, so it may run only once.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.view.CustomWebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public  class XinYiHomeFragment_ViewBinding implements Unbinder{
  private XinYiHomeFragment target;

  private View searchView;

  @UiThread
  public XinYiHomeFragment_ViewBinding(final XinYiHomeFragment target, View source) {
    this.target = target;

    target.checkIn = Utils.findRequiredViewAsType(source, R.id.check_in, "field 'checkIn'", ImageView.class);
    target.chooseCity = Utils.findRequiredViewAsType(source, R.id.choose_city, "field 'chooseCity'", TextView.class);
    // The container and root ids come from the uikit module's R class, not the app's.
    target.containerLayout = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.container, "field 'containerLayout'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'enterSearch'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", LinearLayout.class);
    // The search view is kept so unbind can remove its click listener.
    searchView = view;
    // The debouncing listener drops rapid repeat clicks before calling enterSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterSearch();
      }
    });
    target.hsvWv = Utils.findRequiredViewAsType(source, R.id.hsv_wv, "field 'hsvWv'", HorizontalScrollView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", CustomWebView.class);
    target.llWv = Utils.findRequiredViewAsType(source, R.id.ll_wv, "field 'llWv'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.root, "field 'root'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.no_data_refresh_root, "field 'refresh'", LinearLayout.class);
    target.newusercouponView = Utils.findRequiredViewAsType(source, R.id.rl_head_coupon_layout, "field 'newusercouponView'", LinearLayout.class);
    target.ancher = Utils.findRequiredViewAsType(source, R.id.ancher, "field 'ancher'", FrameLayout.class);
    target.llHsv = Utils.findRequiredViewAsType(source, R.id.ll_hsv, "field 'llHsv'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.searchHintTv = Utils.findRequiredViewAsType(source, R.id.search_hint_tv, "field 'searchHintTv'", TextView.class);
    target.floatingImg = Utils.findRequiredViewAsType(source, R.id.floating_img, "field 'floatingImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final XinYiHomeFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkIn = null;
    target.chooseCity = null;
    target.containerLayout = null;
    target.search = null;
    target.hsvWv = null;
    target.wv = null;
    target.llWv = null;
    target.root = null;
    target.refresh = null;
    target.newusercouponView = null;
    target.ancher = null;
    target.llHsv = null;
    target.progress = null;
    target.nestedScrollView = null;
    target.searchHintTv = null;
    target.floatingImg = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}

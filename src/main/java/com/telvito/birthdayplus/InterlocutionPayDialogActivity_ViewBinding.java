/*
 * Connects InterlocutionPayDialogActivity's view fields to the views in a layout, following the
 * ButterKnife view-binding pattern. The constructor finds each id inside source, casts the view to
 * its declared type, and assigns it to target's matching field. unbind nulls the same fields and
 * the stored target, so it can run only once per binding.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.view.MyListView;

import butterknife.internal.Utils;

public class InterlocutionPayDialogActivity_ViewBinding implements Unbinder {
  private InterlocutionPayDialogActivity target;

  /**
   * A missing id or a view of an unexpected type throws during the lookup. The quoted field text
   * identifies the field in that error.
   */
  @UiThread
  public InterlocutionPayDialogActivity_ViewBinding(InterlocutionPayDialogActivity target,
      View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.gridPrice = Utils.findRequiredViewAsType(source, R.id.grid_price, "field 'gridPrice'", GridView.class);
    target.payTitle = Utils.findRequiredViewAsType(source, R.id.pay_title, "field 'payTitle'", RelativeLayout.class);
    target.listPay = Utils.findRequiredViewAsType(source, R.id.list_pay, "field 'listPay'", MyListView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", Button.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    // rootLayout is cast to LinearLayout here, with the id taken from another module's R class.
    target.rootLayout = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.tvTitleChoose = Utils.findRequiredViewAsType(source, R.id.tv_title_choose, "field 'tvTitleChoose'", TextView.class);
    target.rlValue = Utils.findRequiredViewAsType(source, R.id.rl_value, "field 'rlValue'", RelativeLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionPayDialogActivity target = this.target;
    // Calling unbind again after the first call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvValue = null;
    target.gridPrice = null;
    target.payTitle = null;
    target.listPay = null;
    target.btnAction = null;
    target.tvExplain = null;
    target.rootLayout = null;
    target.tvTitleChoose = null;
    target.rlValue = null;
    target.tab = null;
  }
}

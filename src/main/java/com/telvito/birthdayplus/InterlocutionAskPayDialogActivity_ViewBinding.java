/*
 * Connects InterlocutionAskPayDialogActivity's view fields to the views in a layout, following the
 * ButterKnife view-binding pattern. The constructor looks up each id inside source, casts the view
 * to its declared type, and assigns it to the matching field of target. unbind later sets every
 * one of those fields back to null and forgets target. Because of this, an instance binds once and
 * unbinds once.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.view.MyListView;

import butterknife.internal.Utils;

public class InterlocutionAskPayDialogActivity_ViewBinding implements Unbinder {
  private InterlocutionAskPayDialogActivity target;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type. The quoted field text
   * names the field in that error.
   */
  @UiThread
  public InterlocutionAskPayDialogActivity_ViewBinding(InterlocutionAskPayDialogActivity target,
      View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.gridPrice = Utils.findRequiredViewAsType(source, R.id.grid_price, "field 'gridPrice'", GridView.class);
    target.payTitle = Utils.findRequiredViewAsType(source, R.id.pay_title, "field 'payTitle'", RelativeLayout.class);
    target.listPay = Utils.findRequiredViewAsType(source, R.id.list_pay, "field 'listPay'", MyListView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", Button.class);
    target.llExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'llExplain'", LinearLayout.class);
    // This id comes from another module's R class, and the view is cast to ConstraintLayout here.
    target.rootLayout = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.rootLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.tvTitleChoose = Utils.findRequiredViewAsType(source, R.id.tv_title_choose, "field 'tvTitleChoose'", TextView.class);
    target.rlValue = Utils.findRequiredViewAsType(source, R.id.rl_value, "field 'rlValue'", RelativeLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.is_expand = Utils.findRequiredViewAsType(source, R.id.is_expand, "field 'is_expand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterlocutionAskPayDialogActivity target = this.target;
    // A second unbind fails here because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so the binding no longer refers to the
    // activity.
    this.target = null;

    target.ivClose = null;
    target.tvValue = null;
    target.gridPrice = null;
    target.payTitle = null;
    target.listPay = null;
    target.btnAction = null;
    target.llExplain = null;
    target.rootLayout = null;
    target.tvTitleChoose = null;
    target.rlValue = null;
    target.tab = null;
    target.is_expand = null;
  }
}

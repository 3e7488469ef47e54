/*
 * Connects RechargeActivity's annotated view fields to the views of its inflated layout, and sends
 * clicks on the next button to target.next() through a DebouncingOnClickListener. The constructor
 * must run after the layout exists, since every field is looked up from source by id. unbind
 * clears every field and detaches the click listener, and it may run only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value here is how a second unbind is detected.
   */
  private RechargeActivity target;

  /**
   * Kept only so unbind can remove the click listener it installs.
   */
  private View nextView;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    target.listPay = Utils.findRequiredViewAsType(source, R.id.list_pay, "field 'listPay'", ListView.class);
    // A single lookup serves both the field and the click method; the description names both for
    // error messages.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    // The debouncing listener calls next() only through doClick, so every click goes through its
    // debounce logic before a wallet check and order start.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.llPackage = Utils.findRequiredViewAsType(source, R.id.ll_package, "field 'llPackage'", LinearLayout.class);
    target.ivPayClose = Utils.findRequiredViewAsType(source, R.id.iv_pay_close, "field 'ivPayClose'", ImageView.class);
    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPayTitle'", TextView.class);
    target.gvPrice = Utils.findRequiredViewAsType(source, R.id.gv_price, "field 'gvPrice'", GridView.class);
    target.lvPay = Utils.findRequiredViewAsType(source, R.id.lv_pay, "field 'lvPay'", GridView.class);
    target.rlPaying = Utils.findRequiredViewAsType(source, R.id.rl_paying, "field 'rlPaying'", ConstraintLayout.class);
    // This id comes from another library's R class, not from this package's R.
    target.ivBack = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.buyTipLayout = Utils.findRequiredViewAsType(source, R.id.buy_tip_layout, "field 'buyTipLayout'", LinearLayout.class);
    target.ivPayTip = Utils.findRequiredViewAsType(source, R.id.iv_pay_tip, "field 'ivPayTip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.tvRemind = null;
    target.listPay = null;
    target.next = null;
    target.llPackage = null;
    target.ivPayClose = null;
    target.tvPayTitle = null;
    target.gvPrice = null;
    target.lvPay = null;
    target.rlPaying = null;
    target.ivBack = null;
    target.titleLayout = null;
    target.buyTipLayout = null;
    target.ivPayTip = null;

    // Removing the listener drops the reference back to the activity that the anonymous click
    // class holds.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}

/*
 * Binds MasterOrderActivity's view fields to views found by id under a given root, and clears them
 * again in unbind. Each lookup uses Utils.findRequiredViewAsType, or findRequiredView for fields
 * typed as plain View, and fails when the view is missing or has the wrong type, naming the quoted
 * field in the error. The constructor and unbind list the same fields, so adding or removing a
 * bound view means changing both.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telvito.birthdayplus.view.MyListView;

import butterknife.internal.Utils;

/**
 * Provides unbinding from the view objects of a {@link MasterOrderActivity}.
 */
public class MasterOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private MasterOrderActivity target;

  /**
   * Each requested class must match the field's declared type: listProgress and listExp are looked
   * up as RecyclerView, and listPay as MyListView. Every id must be present under source, or
   * construction stops with an error.
   */
  @UiThread
  public MasterOrderActivity_ViewBinding(MasterOrderActivity target, View source) {
    this.target = target;

    target.listProgress = Utils.findRequiredViewAsType(source, R.id.list_progress, "field 'listProgress'", RecyclerView.class);
    // avatar, tv_name, tv_price and btn_consult come from com.netease.nim.uikit.R rather than the
    // app's R class, so the inflated layout must carry those ids.
    target.avatar = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.avatar, "field 'avatar'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.listPay = Utils.findRequiredViewAsType(source, R.id.list_pay, "field 'listPay'", MyListView.class);
    target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
    target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tvAllPrice'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.tvResultPrice = Utils.findRequiredViewAsType(source, R.id.tv_result_price, "field 'tvResultPrice'", TextView.class);
    target.tvResultType = Utils.findRequiredViewAsType(source, R.id.tv_result_type, "field 'tvResultType'", TextView.class);
    target.tvResultName = Utils.findRequiredViewAsType(source, R.id.tv_result_name, "field 'tvResultName'", TextView.class);
    target.tvResultOrderId = Utils.findRequiredViewAsType(source, R.id.tv_result_order_id, "field 'tvResultOrderId'", TextView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tv_result_date, "field 'tvResultDate'", TextView.class);
    target.listExp = Utils.findRequiredViewAsType(source, R.id.list_exp, "field 'listExp'", RecyclerView.class);
    target.btnConsult = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.btn_consult, "field 'btnConsult'", Button.class);
    // numberLine and dateLine are plain View fields, so they need no type cast.
    target.numberLine = Utils.findRequiredView(source, R.id.number_line, "field 'numberLine'");
    target.dateLine = Utils.findRequiredView(source, R.id.date_line, "field 'dateLine'");
    target.numberLayout = Utils.findRequiredViewAsType(source, R.id.number_layout, "field 'numberLayout'", LinearLayout.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", LinearLayout.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", LinearLayout.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.result_layout, "field 'resultLayout'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterOrderActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbinding is done.
    target.listProgress = null;
    target.avatar = null;
    target.tvType = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvOrderId = null;
    target.tvOrderDate = null;
    target.tvOldPrice = null;
    target.tvNewPrice = null;
    target.tvCoupon = null;
    target.listPay = null;
    target.payLayout = null;
    target.tvAllPrice = null;
    target.tvCouponPrice = null;
    target.btnPay = null;
    target.btnCancel = null;
    target.tvResultPrice = null;
    target.tvResultType = null;
    target.tvResultName = null;
    target.tvResultOrderId = null;
    target.tvResultDate = null;
    target.listExp = null;
    target.btnConsult = null;
    target.numberLine = null;
    target.dateLine = null;
    target.numberLayout = null;
    target.dateLayout = null;
    target.couponLayout = null;
    target.orderLayout = null;
    target.resultLayout = null;
    target.tvCancel = null;
  }
}

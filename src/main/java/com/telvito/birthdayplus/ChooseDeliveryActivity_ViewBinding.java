/*
 * Wires ChooseDeliveryActivity's layout to its fields and to its confirm handler, and undoes both.
 * The constructor looks up each required view inside source and assigns it to the target's field.
 * It then attaches a debouncing click listener to the R.id.makeChoose view, and that listener
 * calls makeChoose. unbind clears the target reference, nulls the fields and detaches that
 * listener through the kept view reference, and it can run only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseDeliveryActivity_ViewBinding implements Unbinder {
  private ChooseDeliveryActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached in the constructor.
   */
  private View makeChooseView;

  @UiThread
  public ChooseDeliveryActivity_ViewBinding(ChooseDeliveryActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class fails at construction, and the quoted string names
    // the field in that error.
    target.cbSH = Utils.findRequiredViewAsType(source, R.id.cb_SH, "field 'cbSH'", CheckBox.class);
    target.cbZT = Utils.findRequiredViewAsType(source, R.id.cb_ZT, "field 'cbZT'", CheckBox.class);
    target.tvSHDate = Utils.findRequiredViewAsType(source, R.id.tv_SHDate, "field 'tvSHDate'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_storeName, "field 'tvStoreName'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_storeAddress, "field 'tvStoreAddress'", TextView.class);
    target.tvZTDate = Utils.findRequiredViewAsType(source, R.id.tv_ZTDate, "field 'tvZTDate'", TextView.class);
    target.llSHDate = Utils.findRequiredViewAsType(source, R.id.ll_SHDate, "field 'llSHDate'", LinearLayout.class);
    target.llZTDate = Utils.findRequiredViewAsType(source, R.id.ll_ZTDate, "field 'llZTDate'", LinearLayout.class);
    target.storeLayout = Utils.findRequiredViewAsType(source, R.id.storeLayout, "field 'storeLayout'", RelativeLayout.class);
    target.SHLayout = Utils.findRequiredViewAsType(source, R.id.SHLayout, "field 'SHLayout'", LinearLayout.class);
    target.ZTLayout = Utils.findRequiredViewAsType(source, R.id.ZTLayout, "field 'ZTLayout'", LinearLayout.class);
    target.ll_SH = Utils.findRequiredViewAsType(source, R.id.ll_SH, "field 'll_SH'", LinearLayout.class);
    target.ll_ZT = Utils.findRequiredViewAsType(source, R.id.ll_ZT, "field 'll_ZT'", LinearLayout.class);
    target.SHContent = Utils.findRequiredViewAsType(source, R.id.SHContent, "field 'SHContent'", LinearLayout.class);
    target.ZTContent = Utils.findRequiredViewAsType(source, R.id.ZTContent, "field 'ZTContent'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.makeChoose, "method 'makeChoose'");
    makeChooseView = view;
    // The debouncing listener ignores further clicks for a short moment after one is delivered, so
    // rapid repeated taps on the confirm view do not call makeChoose several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeChoose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDeliveryActivity target = this.target;
    // A second unbind throws here instead of touching the fields of an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSH = null;
    target.cbZT = null;
    target.tvSHDate = null;
    target.tvStoreName = null;
    target.tvStoreAddress = null;
    target.tvZTDate = null;
    target.llSHDate = null;
    target.llZTDate = null;
    target.storeLayout = null;
    target.SHLayout = null;
    target.ZTLayout = null;
    target.ll_SH = null;
    target.ll_ZT = null;
    target.SHContent = null;
    target.ZTContent = null;

    // Removing the listener releases the anonymous class that captured the target, which is why
    // the view reference is kept until now.
    makeChooseView.setOnClickListener(null);
    makeChooseView = null;
  }
}

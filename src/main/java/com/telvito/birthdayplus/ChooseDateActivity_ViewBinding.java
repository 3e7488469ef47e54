/*
 * Binds the views of ChooseDateActivity's layout to its fields and clears them again. The
 * constructor looks up each view by id inside the given source view and assigns it to the matching
 * field of the target. unbind drops its own target reference first and then nulls every field the
 * constructor set, so the activity stops holding its views. Both calls are meant to run once each,
 * in that order, on the UI thread.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.CustomWheelView;

public class ChooseDateActivity_ViewBinding implements Unbinder {
  private ChooseDateActivity target;

  @UiThread
  public ChooseDateActivity_ViewBinding(ChooseDateActivity target, View source) {
    // The target is kept only so that unbind can later reach the same fields.
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class fails right here, and
    // the quoted string names the field in that error; divider, dividerStart and dividerEnd stay
    // plain View because no cast is requested.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_startDate, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_endDate, "field 'tvEndDate'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.wheelYear = Utils.findRequiredViewAsType(source, R.id.wheelYear, "field 'wheelYear'", CustomWheelView.class);
    target.wheelMonth = Utils.findRequiredViewAsType(source, R.id.wheelMonth, "field 'wheelMonth'", CustomWheelView.class);
    target.wheelDay = Utils.findRequiredViewAsType(source, R.id.wheelDay, "field 'wheelDay'", CustomWheelView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.startLayout, "field 'startLayout'", LinearLayout.class);
    target.endLayout = Utils.findRequiredViewAsType(source, R.id.endLayout, "field 'endLayout'", LinearLayout.class);
    target.dividerStart = Utils.findRequiredView(source, R.id.divider_start, "field 'dividerStart'");
    target.dividerEnd = Utils.findRequiredView(source, R.id.divider_end, "field 'dividerEnd'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDateActivity target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvMode = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.divider = null;
    target.wheelYear = null;
    target.wheelMonth = null;
    target.wheelDay = null;
    target.btnConfirm = null;
    target.startLayout = null;
    target.endLayout = null;
    target.dividerStart = null;
    target.dividerEnd = null;
  }
}

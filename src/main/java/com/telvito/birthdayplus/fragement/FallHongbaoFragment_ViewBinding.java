/*
 * Connects FallHongbaoFragment's fields and click handlers to an inflated view. Each bound id is
 * looked up and cast to the field's type, and clicks on close and send go through
 * DebouncingOnClickListener to doFinish and send. unbind clears the fields and detaches both
 * listeners. A second unbind call throws IllegalStateException.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FallHongbaoFragment_ViewBinding implements Unbinder {
  private FallHongbaoFragment target;

  /**
   * Kept so unbind can remove the click listener from the close view.
   */
  private View closeView;

  private View sendView;

  @UiThread
  public FallHongbaoFragment_ViewBinding(FallHongbaoFragment target, View source) {
    this.target = target;

    target.label1 = Utils.findRequiredViewAsType(source, R.id.label1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'label2'", TextView.class);
    // The close view is fetched once and serves both as the close field and the doFinish click
    // target; the description text is used in the error raised when the id is missing.
    View view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'doFinish'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doFinish();
      }
    });
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tvRule, "field 'tvRule'", TextView.class);
    // The send view has no field in the fragment, only a click handler.
    view = Utils.findRequiredView(source, R.id.send, "method 'send'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FallHongbaoFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label1 = null;
    target.label2 = null;
    target.close = null;
    target.avatar = null;
    target.tvRule = null;

    closeView.setOnClickListener(null);
    closeView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}

/*
 * Finds a PopupMenuDialog's views inside a source view, stores them in its fields, and sends
 * clicks on one box to its onClick; unbind later clears the fields and the listener, and works
 * only once.
 */
package com.telvito.birthdayplus.mvvm.bgmusic.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.telvito.birthdayplus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PopupMenuDialog_ViewBinding implements Unbinder {
  private PopupMenuDialog target;

  private View clickView;

  @UiThread
  public PopupMenuDialog_ViewBinding(PopupMenuDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // hold all five views.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_sub_title, "field 'mTxtSubTitle'", TextView.class);
    target.mImgLanState = Utils.findRequiredViewAsType(source, R.id.img_lan_state, "field 'mImgLanState'", AppCompatImageView.class);
    target.mTxtStateHint = Utils.findRequiredViewAsType(source, R.id.txt_state_hint, "field 'mTxtStateHint'", TextView.class);
    target.mTxtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'mTxtAddress'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.lin_html_box, "method 'onClick'");
    // The debouncing listener drops quick repeat clicks before they reach target.onClick.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupMenuDialog target = this.target;
    // A second unbind call ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mTxtSubTitle = null;
    target.mImgLanState = null;
    target.mTxtStateHint = null;
    target.mTxtAddress = null;

    // Detaching the listener stops the click box from keeping a reference to the dialog after
    // unbinding.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}

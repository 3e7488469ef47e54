/*
 * Implements ButterKnife's Unbinder for MuQuestionFragment. The constructor writes the four
 * required views from the source view into the fragment's fields, and unbind sets them back to
 * null, which can be done only once.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.R;

import butterknife.internal.Utils;

public class MuQuestionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; null marks the bindings as cleared.
   */
  private MuQuestionFragment target;

  @UiThread
  public MuQuestionFragment_ViewBinding(MuQuestionFragment target, View source) {
    super();
    this.target = target;
    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type.
    target.irvCommon = Utils.findRequiredViewAsType(source, R.id.irv_common, "field 'irvCommon'", IRecyclerView.class);
    target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_internet_layout, "field 'noInternetLayout'", LinearLayout.class);
    target.rlNothing = Utils.findRequiredViewAsType(source, R.id.rl_nothing, "field 'rlNothing'", RelativeLayout.class);
    target.btnNothingImgRefresh = Utils.findRequiredViewAsType(source, R.id.btn_nothing_img_refresh, "field 'btnNothingImgRefresh'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MuQuestionFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a second unbind call reaches the exception above.
    this.target = null;
    target.irvCommon = null;
    target.noInternetLayout = null;
    target.rlNothing = null;
    target.btnNothingImgRefresh = null;
  }
}

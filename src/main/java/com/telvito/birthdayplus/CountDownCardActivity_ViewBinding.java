/*
 * ButterKnife binding for CountDownCardActivity. The constructor finds the pager and the back and
 * share icons in the source view and assigns them to the activity's fields. unbind clears those
 * fields and can run only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class CountDownCardActivity_ViewBinding implements Unbinder {
  private CountDownCardActivity target;

  @UiThread
  public CountDownCardActivity_ViewBinding(CountDownCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of the wrong type; the quoted text
    // names the field in that error.
    target.cardPager = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.card_pager, "field 'cardPager'", ViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.iv_share, "field 'ivShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountDownCardActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardPager = null;
    target.ivBack = null;
    target.ivShare = null;
  }
}

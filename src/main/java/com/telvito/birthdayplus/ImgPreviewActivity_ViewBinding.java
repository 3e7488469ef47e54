/*
 * Butter Knife view binding for ImgPreviewActivity: the constructor finds the pager and the
 * position text in the source view and stores them on the activity, and unbind clears both once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImgPreviewActivity_ViewBinding implements Unbinder {
  private ImgPreviewActivity target;

  @UiThread
  public ImgPreviewActivity_ViewBinding(ImgPreviewActivity target, View source) {
    this.target = target;

    target.imgPager = Utils.findRequiredViewAsType(source, 2131298938, "field 'imgPager'", ViewPager.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, 2131300584, "field 'tvPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgPreviewActivity target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPager = null;
    target.tvPosition = null;
  }
}

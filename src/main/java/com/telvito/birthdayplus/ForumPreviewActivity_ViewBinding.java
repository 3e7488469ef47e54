/*
 * Looks up the pager and the position counter for ForumPreviewActivity, failing if either is
 * missing or of the wrong type, and nulls both on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ForumPreviewActivity_ViewBinding implements Unbinder {
  private ForumPreviewActivity target;

  @UiThread
  public ForumPreviewActivity_ViewBinding(ForumPreviewActivity target, View source) {
    this.target = target;

    target.imgPager = Utils.findRequiredViewAsType(source, R.id.img_pager, "field 'imgPager'", ViewPager.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumPreviewActivity target = this.target;
    // Unbinding is one-shot: target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPager = null;
    target.tvPosition = null;
  }
}

/*
 * ButterKnife binding for MyPreviewItemFragment. The constructor finds imageView and tvErrorBg in
 * the inflated view and assigns them to the fragment, and unbind sets them back to null.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.telvito.birthdayplus.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import butterknife.internal.Utils;

public class MyPreviewItemFragment_ViewBinding implements Unbinder {
  private MyPreviewItemFragment target;

  @UiThread
  public MyPreviewItemFragment_ViewBinding(MyPreviewItemFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageViewTouch.class);
    target.tvErrorBg = Utils.findRequiredViewAsType(source, R.id.tvErrorBg, "field 'tvErrorBg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPreviewItemFragment target = this.target;
    // Because target is cleared on the first call, the binding can be used only once: a second
    // unbind throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvErrorBg = null;
  }
}

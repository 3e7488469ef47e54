/*
 * Binds the container and total-price views of ShoppingCarAccessoriesActivity and forwards clicks
 * on the submit view to submit(). unbind clears both fields and detaches the listener, and throws
 * if it is called a second time.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.R;

public class ShoppingCarAccessoriesActivity_ViewBinding implements Unbinder {
  private ShoppingCarAccessoriesActivity target;

  /**
   * Only the view is kept, since submit is bound as a method and not as a field, and unbind needs
   * this view to remove the listener.
   */
  private View submitView;

  @UiThread
  public ShoppingCarAccessoriesActivity_ViewBinding(final ShoppingCarAccessoriesActivity target,
      View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    // findRequiredViewAsType throws when the view is absent or of another type, so the layout must
    // contain both views.
    target.allPrice = Utils.findRequiredViewAsType(source, 2131296457, "field 'allPrice'", TextView.class);
    view = Utils.findRequiredView(source, 2131299710, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCarAccessoriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.allPrice = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}

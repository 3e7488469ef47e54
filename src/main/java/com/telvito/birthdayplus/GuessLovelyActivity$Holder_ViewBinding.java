/*
 * Binds the card views of a GuessLovelyActivity.Holder. The constructor looks up five required
 * views in the inflated card layout and stores each one, cast to its widget type, in the holder's
 * fields. unbind clears those fields again and may be called only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class GuessLovelyActivity$Holder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind runs; null afterwards means the bindings are cleared.
   */
  private GuessLovelyActivity.Holder target;

  @UiThread
  public GuessLovelyActivity$Holder_ViewBinding(GuessLovelyActivity.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent from the
    // layout.
    target.ivShop = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'ivShop'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessLovelyActivity.Holder target = this.target;
    // A second call throws here, because target was set to null by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivShop = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvDesc = null;
    target.llCard = null;
  }
}

/*
 * Wires TarotGameActivity's nine view fields for ButterKnife. The constructor finds each view by
 * id under the root and assigns it to the activity's field, and unbind nulls those fields and the
 * stored target. ButterKnife.bind in the activity's onCreate uses this class, so the fields it
 * writes must match the activity's @BindView fields.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class TarotGameActivity_ViewBinding implements Unbinder {
  private TarotGameActivity target;

  @UiThread
  public TarotGameActivity_ViewBinding(TarotGameActivity target, View source) {
    this.target = target;

    target.explainLayout = Utils.findRequiredViewAsType(source, R.id.explainLayout, "field 'explainLayout'", LinearLayout.class);
    target.animCard = Utils.findRequiredViewAsType(source, R.id.anim_card, "field 'animCard'", LottieAnimationView.class);
    target.animAction = Utils.findRequiredViewAsType(source, R.id.anim_action, "field 'animAction'", LottieAnimationView.class);
    target.ivTarot = Utils.findRequiredViewAsType(source, R.id.iv_tarot, "field 'ivTarot'", ImageView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", RelativeLayout.class);
    // The layout id card backs the RelativeLayout that TarotGameActivity fills with its 22 card
    // images.
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card, "field 'cardLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TarotGameActivity target = this.target;
    // unbind may run only once; the null target left by the first call makes a second call throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explainLayout = null;
    target.animCard = null;
    target.animAction = null;
    target.ivTarot = null;
    target.ivAction = null;
    target.tvTitle = null;
    target.tvExplain = null;
    target.actionLayout = null;
    target.cardLayout = null;
  }
}
